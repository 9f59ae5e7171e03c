/*
 * Shows how one order surcharge was charged. The display has a title with the surcharge name and
 * its rate or fixed amount, one row per cart product it applies to, and red text explaining the
 * scope, base price, rounding and total. The SurchargeConfigModel is looked up once by surcharge
 * id in onCreate, and the dialog closes if it is missing. refreshData can swap the SurchargeInfo
 * for the matching entry in the latest order calculation. refreshUI rebuilds rowItems by joining
 * the surcharge details to the cart, and GoodsAdapter renders that list. When the config allows
 * it, a manual amount can be entered; it is stored in AppCalcManager and announced on the event
 * bus.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.SurchargeConfigModel;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.surcharge.model.SurchargeDetailInfo;
import com.talvatia.saas.order.client.surcharge.model.SurchargeInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 附加费详情弹层：展示附加费名称、各商品的原附加费与修改后的附加费金额及计费说明，
 * 允许时可手动修改附加费金额。
 */
public class SurchargeFeeDetailDialog extends BaseDialog {

    private final Context mContext;
    /**
     * refreshData replaces this with the entry that has the same surcharge id, so the object can
     * change after construction while its id stays the same.
     */
    private SurchargeInfo surchargeInfo;
    /**
     * Stays null when the id has no entry in the shop surcharge map; onCreate then dismisses
     * before any view is bound.
     */
    private SurchargeConfigModel chargeModel;

    private TextView surchargeNameTv;
    private TextView feeDetailDescTv;
    private Button modifyAmtBtn;
    private Button confirmTv;

    /**
     * Rebuilt in place by buildRowItems and read directly by GoodsAdapter, so every rebuild must
     * be followed by refreshAll.
     */
    private final List<RowItem> rowItems = new ArrayList<>();
    private GoodsAdapter adapter;

    public SurchargeFeeDetailDialog(Context context, SurchargeInfo surchargeInfo) {
        super(context);
        this.mContext = context;
        this.surchargeInfo = surchargeInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.surcharge_fee_detail_dialog);

        // A null info or a null id leaves chargeModel null and takes the same dismiss path as an
        // unknown id.
        if (surchargeInfo != null && surchargeInfo.getSurchargeId() != null) {
            chargeModel = AppCalcManager.getInstance().getShopSurchargeMap().get(surchargeInfo.getSurchargeId());
        }
        if (chargeModel == null) {
            dismiss();
            return;
        }

        surchargeNameTv = findViewById(R.id.surchargeNameTv);
        feeDetailDescTv = findViewById(R.id.feeDetailDescTv);
        modifyAmtBtn = findViewById(R.id.modifyAmtBtn);
        // The button is only ever made visible here; no code hides it.
        if(chargeModel.isAllowCashChange()){
            modifyAmtBtn.setVisibility(View.VISIBLE);
        }
        confirmTv = findViewById(R.id.confirmTv);

        // isFastDoubleClick drops rapid repeat taps so that they do not open more than one amount
        // input.
        modifyAmtBtn.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            showModifyAmtDialog();
        });

        confirmTv.setOnClickListener(v -> dismiss());

        RecyclerView goodsRecyclerView = findViewById(R.id.goodsRecyclerView);
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new GoodsAdapter();
        goodsRecyclerView.setAdapter(adapter);
    }

    /**
     * Dialog.show runs onCreate on its first call, so the views exist before refreshUI fills them.
     * Refreshing on every show also picks up changes made while the dialog was hidden.
     */
    @Override
    public void show() {
        super.show();
        refreshUI();
    }

    /**
     * Takes the latest calculation result from AppCalcManager. The current info is kept when that
     * result is missing or has no entry with the same surcharge id.
     */
    public void refreshData() {
        OrderDisCalcRspData rsp = AppCalcManager.getInstance().getOrderDisCalcRspData();
        if (rsp != null && rsp.getSurchargeList() != null) {
            for (SurchargeInfo s : rsp.getSurchargeList()) {
                if (Objects.equals(s.getSurchargeId(), surchargeInfo.getSurchargeId())) {
                    surchargeInfo = s;
                    break;
                }
            }
        }
        refreshUI();
    }

    private void refreshUI() {
        // 未找到附加费配置时 onCreate 已关闭弹层，视图未初始化
        if (surchargeInfo == null || surchargeNameTv == null) {
            return;
        }
        String modeDesc = "";
        // In percent mode, an effective scale of 6.50 becomes "6.5", and 10.0 becomes "10" because
        // toPlainString writes the stripped 1E+1 without an exponent.
        if (chargeModel != null && chargeModel.isPercentMode()) {
            modeDesc = "（" + BigDecimal.valueOf(chargeModel.getEffectiveChargeScale()).stripTrailingZeros().toPlainString() + "%）";
        } else if (chargeModel != null && chargeModel.isFixedAmtMode()) {
            // subFeeType 为 02 时使用 defAmt，否则使用 chargeScale
            long fixedAmtCents = "02".equals(chargeModel.getSubFeeType())
                    ? chargeModel.getDefAmt()
                    : (long) chargeModel.getChargeScale();
            modeDesc = I18nUtils.getString(R.string.qgu_ding_jin_e_b) + StringHelp.formatSymbolMoneyFen(fixedAmtCents) + "）";
        }
        surchargeNameTv.setText(I18nUtils.getString(R.string.fu_jia_fei_ming_cheng_b) + surchargeInfo.getSurchargeName() + modeDesc);
        buildRowItems();
        updateDescText();
        adapter.refreshAll();
    }

    private void buildRowItems() {
        // Clearing first means that a detail list which became null leaves the table empty rather
        // than showing old rows.
        rowItems.clear();
        if (surchargeInfo == null || surchargeInfo.getDetailList() == null) {
            return;
        }
        for (SurchargeDetailInfo detail : surchargeInfo.getDetailList()) {
            CartProductModel cart = ShopCartManager.getInstance().getCartProductByThirdDetailNo(detail.getThirdDetailNo());
            // Details whose thirdDetailNo has no matching cart product are skipped, so the table
            // can have fewer rows than the detail list.
            if (cart == null) {
                continue;
            }
            String displayName = detail.getGoodsName();
            // A count of 0 or less leaves the goods name alone; a count of 2, for example, is
            // formatted by formatDoubleCount and appended after " x ".
            if (detail.getGoodsNumber() > 0) {
                displayName += " x " + StringHelp.formatDoubleCount(Double.valueOf(detail.getGoodsNumber()));
            }
            long goodsAmt = calcItemAmt(cart, detail);
            long orgSurchargeAmt = detail.getOrgSurchargeAmt();
            long surchargeAmt = detail.getSurchargeAmt();
            rowItems.add(new RowItem(displayName,
                    goodsAmt,
                    orgSurchargeAmt,
                    surchargeAmt));
        }
    }

    /**
     * Chooses the base amount the surcharge is charged on. chargeType "02" uses the cart line's
     * getTotalAmt; every other type, including "01", "03" and unknown ones, uses getTotalDisAmt. A
     * missing config gives 0.
     */
    private long calcItemAmt(CartProductModel cart, SurchargeDetailInfo detail) {
        if (chargeModel == null) {
            return 0L;
        }
        if ("01".equals(chargeModel.getChargeType())) {
            return cart.getTotalDisAmt();
        } else if ("02".equals(chargeModel.getChargeType())) {
            return cart.getTotalAmt();
        } else if ("03".equals(chargeModel.getChargeType())) {
            return cart.getTotalDisAmt();
        }else{
            return cart.getTotalDisAmt();
        }
    }

    /**
     * Every piece is added to the builder in red through StringHelp.hignStr. Without a config,
     * only the surcharge label and the total are shown.
     */
    private void updateDescText() {
        if (surchargeInfo == null) {
            return;
        }
        // The total is taken from the surcharge info itself rather than summed from rowItems.
        long totalSurcharge = surchargeInfo.getTotalAmt();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (chargeModel != null) {
            String scope = chargeModel.getGoodsScope();
            String scopeText = I18nUtils.getString(R.string.suo_you_shang_pin_ke_yong_d);
            // Scopes "01" and "02" each choose their own string; any other value keeps the default
            // set just above.
            if ("01".equals(scope)) {
                scopeText = I18nUtils.getString(R.string.zhi_ding_shang_pin_ke_yong_d);
            }else if ("02".equals(scope)) {
                scopeText = I18nUtils.getString(R.string.zhi_ding_shang_pin_bu_ke_yong_d);
            }
            StringHelp.hignStr(ssb, scopeText, Color.RED);
            if (chargeModel.isPercentMode()) {
                // Charge types other than "01", "02", "03" and "06" leave typeText empty, but the
                // separator in front of it is still added.
                String typeText = "";
                if ("01".equals(chargeModel.getChargeType())) {
                    typeText = I18nUtils.getString(R.string.an_shang_pin_zhe_hou_jia);
                } else if ("02".equals(chargeModel.getChargeType())) {
                    typeText = I18nUtils.getString(R.string.an_shang_pin_yuan_jia);
                } else if ("03".equals(chargeModel.getChargeType())) {
                    typeText = I18nUtils.getString(R.string.an_shang_pin_shi_shou_jia);
                } else if ("06".equals(chargeModel.getChargeType())) {
                    typeText = I18nUtils.getString(R.string.an_zhe_qian_bu_han_shui_jia);
                }
                StringHelp.hignStr(ssb, I18nUtils.getString(R.string.dou_hao), Color.RED);
                StringHelp.hignStr(ssb, typeText, Color.RED);
            }
            String rule = "";
            // Only zeroWipingMethod "00" selects the first rounding string; every other value,
            // null included, selects the second.
            if ("00".equals(chargeModel.getZeroWipingMethod())) {
                rule = I18nUtils.getString(R.string.wu_tiao_jian_mo_qu);
            } else {
                rule = I18nUtils.getString(R.string.si_she_wu_ru);
            }
            // A decimalNum that is null, empty or "0" selects the whole-number text. A value such
            // as "2" appends the keep text, then "2", then the decimals text.
            if (!TextUtils.isEmpty(chargeModel.getDecimalNum()) && !"0".equalsIgnoreCase(chargeModel.getDecimalNum())) {
                rule += I18nUtils.getString(R.string.bao_liu) + chargeModel.getDecimalNum() + I18nUtils.getString(R.string.wei_xiao_shu);
            } else {
                rule += I18nUtils.getString(R.string.bao_liu_zheng_shu);
            }
            StringHelp.hignStr(ssb, I18nUtils.getString(R.string.dou_hao), Color.RED);
            StringHelp.hignStr(ssb, rule, Color.RED);
            StringHelp.hignStr(ssb, I18nUtils.getString(R.string.dou_hao), Color.RED);
            StringHelp.hignStr(ssb, I18nUtils.getString(R.string.dmo_ling_hou), Color.RED);
        }
        StringHelp.hignStr(ssb, I18nUtils.getString(R.string.fu_jia_fei), Color.RED);
        StringHelp.hignStr(ssb, StringHelp.formatSymbolMoneyFen(totalSurcharge), Color.RED);
        feeDetailDescTv.setText(ssb);
    }

    private void showModifyAmtDialog() {
        if (surchargeInfo == null || surchargeInfo.getSurchargeId() == null) {
            return;
        }
        // Uses an amount-type keyboard with setShowConfirm(false); the entered value is handled in
        // onKeyboardConfirm below.
        KeyboardConfig keyboardConfig = new KeyboardConfig();
        keyboardConfig.reset()
                .setInputType(KeyboardConfig.TextInputType.AMT)
                .setShowConfirm(false);
        new InputNumDialog(I18nUtils.getString(R.string.qing_shu_ru_fu_jia_fei_jin_e), "", keyboardConfig, null, new OnKeyboardListener() {
            @Override
            public void onKeyboardConfirm(String input) {
                super.onKeyboardConfirm(input);
                // yuanFormatFen converts the typed amount to fen, the unit stored in the manual
                // map and the one formatSymbolMoneyFen displays.
                long newAmt = StringHelp.yuanFormatFen(input);
                Long surchargeId = surchargeInfo.getSurchargeId();
                XLog.d("手动修改附加费，surchargeName=" + surchargeInfo.getSurchargeName()
                        + ", surchargeId=" + surchargeId + ", modifiedAmt=" + newAmt);
                // Each new input overwrites the earlier manual amount for this surcharge id. The
                // posted ORDER_REFRESH_ALL_CALC_AMT event lets listeners act on the new map entry; this dialog
                // itself is not refreshed here.
                AppCalcManager.getInstance().getManualSurchargeData().put(surchargeId, newAmt);
                EventBusHelp.post(new BaseMessage(MessageType.ORDER_REFRESH_ALL_CALC_AMT));
            }
        }).show();
    }

    /**
     * A fixed snapshot of one table row. All three amounts are in fen and are shown with
     * formatSymbolMoneyFen.
     */
    private static class RowItem {
        final String goodsLabel;
        final long goodsAmt;
        final long orgSurchargeAmt;
        final long surchargeAmt;

        RowItem(String goodsLabel, long goodsAmt, long orgSurchargeAmt, long surchargeAmt) {
            this.goodsLabel = goodsLabel;
            this.goodsAmt = goodsAmt;
            this.orgSurchargeAmt = orgSurchargeAmt;
            this.surchargeAmt = surchargeAmt;
        }
    }

    private class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.VH> {
        /**
         * rowItems is rebuilt as a whole, so the entire list is redrawn rather than individual
         * rows.
         */
        void refreshAll() {
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_surcharge_detail_goods, parent, false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            holder.bind(rowItems.get(position));
        }

        @Override
        public int getItemCount() {
            return rowItems.size();
        }

        class VH extends RecyclerView.ViewHolder {
            final TextView goodsNameTv;
            final TextView goodsAmtTv;
            final TextView orgSurchargeAmtTv;
            final TextView surchargeAmtTv;

            VH(@NonNull View itemView) {
                super(itemView);
                goodsNameTv = itemView.findViewById(R.id.goodsNameTv);
                goodsAmtTv = itemView.findViewById(R.id.goodsAmtTv);
                orgSurchargeAmtTv = itemView.findViewById(R.id.orgSurchargeAmtTv);
                surchargeAmtTv = itemView.findViewById(R.id.surchargeAmtTv);
            }

            void bind(RowItem item) {
                goodsNameTv.setText(item.goodsLabel);
                goodsAmtTv.setText(StringHelp.formatSymbolMoneyFen(item.goodsAmt));
                // The original amount is struck through only when the surcharge differs from it,
                // for example original 100 against current 80. The flag is also set back to false,
                // so a recycled holder does not keep an earlier strike.
                boolean changed = item.orgSurchargeAmt != item.surchargeAmt;
                orgSurchargeAmtTv.getPaint().setStrikeThruText(changed);
                orgSurchargeAmtTv.setText(StringHelp.formatSymbolMoneyFen(item.orgSurchargeAmt));
                // Changing the paint flag does not request a redraw by itself, so the view is
                // invalidated explicitly.
                orgSurchargeAmtTv.invalidate();
                surchargeAmtTv.setText(StringHelp.formatSymbolMoneyFen(item.surchargeAmt));
            }
        }
    }
}
