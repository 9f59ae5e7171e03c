/*
 * Shows how one tax line of the current order is made up, item by item, and lets the cashier
 * either override the tax amount or choose which items are exempt from it. The tax id is fixed at
 * construction; on each show or refresh the matching TaxInfo and the shop charge model are turned
 * into flat RowItem entries, and the RecyclerView adapter reads those entries directly. Exempt
 * choices are kept on the rows until they are stored in AppCalcManager's free-tax map. Both manual
 * overrides and exemptions are only written to AppCalcManager and followed by an
 * ORDER_REFRESH_ALL_CALC_AMT event, so new figures reach this dialog only when
 * refreshUI(OrderModel) is called again.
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
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ServiceChargeModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.tax.model.ManualModifyTaxData;
import com.talvatia.saas.order.client.tax.model.TaxDetailInfo;
import com.talvatia.saas.order.client.tax.model.TaxInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaxFeeDetailDialog extends BaseDialog {

    /**
     * Kept for the layout manager and for the color lookups done in the adapter's view holder.
     */
    private final Context mContext;

    private TextView feeTitleTv;
    private TextView orderAmtStr;
    private TextView feeDetailDescTv;
    private Button   taxExemptBtn;
    private Button   manualBtn;
    private Button   confirmTv;
    private CheckBox headerSelectAllCheckBox;
    private GoodsAdapter adapter;

    /**
     * Replaced by refreshUI(OrderModel) with the same-id entry from the latest calculation
     * response, so it can change while the dialog is open.
     */
    private TaxInfo taxInfo;
    /**
     * Fixed for the dialog's lifetime, and -1 when no TaxInfo was given; it is the key into every
     * AppCalcManager map used here.
     */
    private final long taxTypeId;
    /**
     * Looked up once in onCreate; while it is null, buildRowItems and updateDescText return early,
     * so the list and description stay empty.
     */
    private ServiceChargeModel chargeModel;
    private OrderModel orderModel;

    /** 每个商品行数据，扁平化 TaxDetailInfoList */
    private final List<RowItem> rowItems = new ArrayList<>();

    /** 是否处于免税编辑模式 */
    private boolean isExemptEditMode = false;

    /** 商品行内部数据 */
    private static class RowItem {
        final String  thirdDetailNo;
        final String  goodsName;
        final long    goodsAmt;
        /**
         * Holds the detail's current tax amount (what the tax column shows), not a taxable base.
         */
        final long    taxableAmt;
        final long    orgTaxAmount;
        final String  formula;
        /**
         * When non-empty, the row's base is another tax's amount rather than an item amount, and
         * the row gets a highlighted prefix.
         */
        final String  taxTypeId;      // 为空 = 商品税
        /**
         * The only mutable field; toggled in edit mode and read when the selection is stored.
         */
        boolean isExempt;

        /**
         * Takes orgTaxAmount before taxableAmt, which differs from the field order, so callers
         * must keep this argument order.
         */
        RowItem(String thirdDetailNo, String goodsName, long goodsAmt, long orgTaxAmount,
                long taxableAmt, String formula, String taxTypeId, boolean isExempt) {
            this.thirdDetailNo = thirdDetailNo;
            this.goodsName     = goodsName;
            this.goodsAmt      = goodsAmt;
            this.taxableAmt    = taxableAmt;
            this.orgTaxAmount  = orgTaxAmount;
            this.formula       = formula;
            this.taxTypeId     = taxTypeId;
            this.isExempt      = isExempt;
        }
    }

    public TaxFeeDetailDialog(Context context, TaxInfo taxInfo, OrderModel orderModel) {
        super(context);
        this.mContext = context;
        this.taxInfo = taxInfo;
        this.orderModel = orderModel;
        // Evaluated with the constructor's taxInfo; later replacements of taxInfo do not change
        // this id.
        this.taxTypeId = taxInfo != null ? taxInfo.getTaxTypeId() : -1L;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(true);
        setContentView(R.layout.tax_fee_detail_dialog);

        feeTitleTv = findViewById(R.id.feeTitleTv);
        orderAmtStr = findViewById(R.id.orderAmtStr);
        feeDetailDescTv = findViewById(R.id.feeDetailDescTv);
        taxExemptBtn = findViewById(R.id.taxExemptBtn);
        manualBtn = findViewById(R.id.manualBtn);
        confirmTv = findViewById(R.id.confirmTv);
        headerSelectAllCheckBox = findViewById(R.id.headerSelectAllCheckBox);

        // Bulk toggle for edit mode: every row takes the header's state, and all visible items are
        // rebound to match.
        headerSelectAllCheckBox.setOnClickListener(v -> {
            boolean checked = headerSelectAllCheckBox.isChecked();
            for (RowItem row : rowItems) {
                row.isExempt = checked;
            }
            adapter.refreshAll();
        });

        // Keyed by the same id as the tax, so which charge model applies depends only on
        // taxTypeId.
        chargeModel = AppCalcManager.getInstance().getShopTaxFreeMap().get(taxTypeId);

        RecyclerView rv = findViewById(R.id.goodsRecyclerView);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new GoodsAdapter();
        rv.setAdapter(adapter);

        // Access to manual modification is governed by AppPermissionHelps with this code.
        AppPermissionHelps.viewCheckPermission(manualBtn, "501174");

        // 手动修改税费
        manualBtn.setOnClickListener(v -> {
            // Blocks a second dialog from a quick double tap.
            if (ClickUtils.isFastDoubleClick()) return;
            // A manual override and an unsaved exempt selection are kept apart; the user must
            // finish exempt editing first.
            if (isExemptEditMode) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_wan_cheng_dang_qian_mian_shui_bian_ji));
                return;
            }
            showManualAmtDialog();
        });

        // 免税
        taxExemptBtn.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) return;
            if (isExemptEditMode) {
                applyExemptAndConfirm();
            } else {
                enterExemptEditMode();
            }
        });

        // 确定 / 返回
        confirmTv.setOnClickListener(v -> {
            // In edit mode, leaving asks whether to keep the selection; outside edit mode nothing
            // is pending and the dialog just closes.
            if (isExemptEditMode) {
                DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(),
                        I18nUtils.getString(R.string.tips), I18nUtils.getString(R.string.shi_fou_bao_cun_dang_qian_bian_ji_de_mian_shui_xin_xi_j),
                        I18nUtils.getString(R.string.bao_cun),
                        I18nUtils.getString(R.string.bu_bao_cun),
                        (dialog, which) -> {
                            // First callback discards the pending selection by closing both
                            // dialogs without writing anything.
                            dialog.dismiss();
                            dismiss();
                        },
                        (dialog, which) -> {
                            // Second callback stores the selection and leaves edit mode, but keeps
                            // this dialog open.
                            dialog.dismiss();
                            applyExemptAndConfirm();
                        });
            } else {
                dismiss();
            }
        });

        findViewById(R.id.closeIv).setOnClickListener(v -> dismiss());
    }

    /**
     * Opens an amount keypad capped at the tax's original amount and stores the typed value as a
     * manual override for this tax id.
     */
    private void showManualAmtDialog() {
        KeyboardConfig config = new KeyboardConfig();
        // The cap is formatted from getOrgTaxAmount, so the user cannot enter more than the
        // pre-discount tax.
        config.reset()
                .setInputType(KeyboardConfig.TextInputType.AMT)
                .setMaxValue(StringHelp.formatMoneyFen(taxInfo.getOrgTaxAmount()))
                .setShowConfirm(false);
        InputNumDialog dialog = new InputNumDialog(I18nUtils.getString(R.string.qing_shu_ru_shui_fei_jin_e),
                I18nUtils.getString(R.string.zui_da_wei) + StringHelp.formatMoneyFen(taxInfo.getOrgTaxAmount()),
                config, null, new OnKeyboardListener() {
            @Override
            public void onKeyboardConfirm(String content) {
                super.onKeyboardConfirm(content);
                // Converts the typed text back to the long amount unit used by the calculator's
                // maps.
                long modifiedTaxAmt = StringHelp.yuanFormatFen(content);
                XLog.d("手动免税，taxName=" + taxInfo.getTaxTypeName() + ",taxTypeId=" + taxTypeId + ", modifiedTaxAmt=" + modifiedTaxAmt);
                ManualModifyTaxData manualModifyTaxData = new ManualModifyTaxData();
                manualModifyTaxData.setTaxTypeId(taxTypeId);
                manualModifyTaxData.setModifiedTaxAmt(modifiedTaxAmt);
                // One override per tax id; a new entry replaces the previous one.
                AppCalcManager.getInstance().getManualModifyTaxData().put(taxTypeId, manualModifyTaxData);
                EventBusHelp.post(new BaseMessage(MessageType.ORDER_REFRESH_ALL_CALC_AMT));
            }
        });
        dialog.show();
    }

    @Override
    public void show() {
        // super.show() must run first because the views are looked up in onCreate, which runs on
        // the first show; refreshUI would otherwise use null views.
        super.show();
        feeTitleTv.setText(I18nUtils.getString(R.string.shang_pin_shui_fei_xiang_qing));
        refreshUI();
    }

    /**
     * If no tax in the latest response has this id, the previous taxInfo is kept and only the rows
     * are rebuilt from it.
     */
    public void refreshUI(OrderModel orderModel) {
        this.orderModel = orderModel;
        OrderDisCalcRspData orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        if (orderDisCalcRspData != null && orderDisCalcRspData.getTaxList() != null) {
            for (TaxInfo info : orderDisCalcRspData.getTaxList()) {
                if (info.getTaxTypeId() == taxTypeId) {
                    this.taxInfo = info;
                    break;
                }
            }
        }
        refreshUI();
    }

    public void refreshUI() {
        // 已有免税等级优惠时隐藏免税按钮
        taxExemptBtn.setVisibility(CartHelps.hasTaxFreeLevelDiscount(taxInfo) ? View.GONE : View.VISIBLE);
        // Rows must exist before the adapter refresh, since the adapter reads rowItems directly.
        buildRowItems();
        updateDescText();
        adapter.refreshAll();
    }

    // ==================== 数据构建 ====================

    private void buildRowItems() {
        // Cleared first, so an early return leaves an empty list rather than stale rows.
        rowItems.clear();
        if (taxInfo == null || chargeModel == null) return;

        // For a tax of type "01", maps each goods id to the sum of the rates of every "01" tax
        // that lists it; for example, rates 5 and 8 on one item give 13.
        Map<Long, BigDecimal> goodTaxMap = new HashMap<>();
        if ("01".equals(taxInfo.getTaxType())) {
            OrderDisCalcRspData disCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
            List<TaxInfo> taxInfoList = disCalcRspData != null ? disCalcRspData.getTaxList() : new ArrayList<>();
            for (TaxInfo info : taxInfoList) {
                if ("01".equals(info.getTaxType())
                        && info.getGoodsIdList() != null
                        && !info.getGoodsIdList().isEmpty()) {
                    for (Long goodsId : info.getGoodsIdList()) {
                        // A goods id listed by several taxes accumulates each rate once per tax.
                        BigDecimal totalRate = goodTaxMap.get(goodsId);
                        if (totalRate == null)
                            totalRate = BigDecimal.ZERO;
                        totalRate = totalRate.add(info.getTaxRate());
                        goodTaxMap.put(goodsId, totalRate);
                    }
                }
            }
        }

        // 从 TaxDetailInfoList 构建行数据
        for (TaxDetailInfo detailInfo : taxInfo.getTaxDetailInfoList()) {
            CartProductModel cartModel = ShopCartManager.getInstance()
                    .getCartProductByThirdDetailNo(detailInfo.getThirdDetailNo());

            StringBuilder formula = new StringBuilder();
            // A non-null detail tax id marks a row whose base is another tax's amount rather than
            // an item.
            Long detailTaxTypeId = detailInfo.getTaxTypeId();
            String taxTypeId_temp = "";
            String goodsName;
            long goodsAmt;
            if (detailTaxTypeId != null) {
                // 以其他税费为计税基数
                TaxInfo baseTaxInfo = null;
                // Finds the base tax in the latest calculation response by id.
                for (TaxInfo info : AppCalcManager.getInstance().getOrderDisCalcRspData().getTaxList()) {
                    if (info.getTaxTypeId() == detailTaxTypeId.longValue()) {
                        baseTaxInfo = info;
                        break;
                    }
                }
                // Rows whose base tax is absent from the response are dropped from the list.
                if (baseTaxInfo == null) {
                    continue;
                }
                // The base tax's id is kept as text so the row can be drawn with the tax prefix.
                taxTypeId_temp = "" + baseTaxInfo.getTaxTypeId();
                goodsName = detailInfo.getGoodsName();
                goodsAmt = baseTaxInfo.getTaxAmount();
                formula.append(StringHelp.formatMoneyFen(goodsAmt))
                        .append(" x ")
                        .append(StringHelp.formatDoubleCount(taxInfo.getTaxRate().doubleValue()))
                        .append("%");
            } else {
                if (cartModel != null) {
                    goodsName = cartModel.getGoodsNameMainLanguage();
                    // calcItemPrice returns -1 for charge type "03", so the unit price and count
                    // suffix is left off in that case.
                    if (calcItemPrice(cartModel) > 0L) {
                        goodsName = goodsName + "（"
                                + StringHelp.formatSymbolMoneyFen(calcItemPrice(cartModel))
                                + "） x "
                                + StringHelp.formatDoubleCount(Double.valueOf(cartModel.getCount()));
                    }
                    goodsAmt = detailInfo.getCalcTaxAmt();
                } else {
                    goodsName = detailInfo.getGoodsName();
                    goodsAmt = detailInfo.getCalcTaxAmt();
                }
                BigDecimal taxRate = taxInfo.getTaxRate();
                // Type "01" shows the amount divided by 100 plus the summed rate, then times this
                // tax's rate; an amount of 113.00 with summed rate 13 and own rate 5 reads "113.00
                // / 113% x 5%".
                if ("01".equals(taxInfo.getTaxType())) {
                    // An item missing from the map falls back to this tax's own rate alone, e.g. 5
                    // gives "/ 105%".
                    BigDecimal totalTaxRate = goodTaxMap.get(detailInfo.getGoodsId());
                    if (totalTaxRate == null)
                        totalTaxRate = taxRate;

                    BigDecimal totalTaxPercent = BigDecimal.valueOf(100).add(totalTaxRate);
                    formula.append(StringHelp.formatMoneyFen(goodsAmt))
                            .append(" / ")
                            .append(StringHelp.formatDoubleCount(totalTaxPercent.doubleValue()))
                            .append("% x ")
                            .append(StringHelp.formatDoubleCount(taxRate.doubleValue()))
                            .append("%");
                } else {
                    formula.append(StringHelp.formatMoneyFen(goodsAmt))
                            .append(" x ")
                            .append(StringHelp.formatDoubleCount(taxRate.doubleValue()))
                            .append("%");
                }
            }

            // A row counts as exempt only when it has a free reason and no remaining tax; a free
            // reason with tax still left is shown as reduced instead.
            boolean isExempt = !TextUtils.isEmpty(detailInfo.getFreeReason())
                    && detailInfo.getTaxAmount() <= 0L;
            long orgTaxAmount = detailInfo.getOrgTaxAmount();
            // With a free reason, the original amount is rebuilt as freed plus remaining tax, e.g.
            // 300 freed and 200 left give 500, which then differs from the 200 shown and marks the
            // row as reduced.
            if (!TextUtils.isEmpty(detailInfo.getFreeReason())) {
                orgTaxAmount = detailInfo.getFreeTaxAmount() + detailInfo.getTaxAmount();
            }
            rowItems.add(new RowItem(detailInfo.getThirdDetailNo(), goodsName, goodsAmt, orgTaxAmount,
                    detailInfo.getTaxAmount(), formula.toString(), taxTypeId_temp, isExempt));
        }
    }

    /**
     * Chooses the per-unit price shown beside the item name according to the charge type; "03"
     * yields -1, which the caller treats as no price.
     */
    private long calcItemPrice(CartProductModel cartModel) {
        ServiceChargeModel chargeModel = this.chargeModel;
        if (chargeModel == null)
            return cartModel.getCashierDisPrice() + cartModel.getGoodsExtraDisPrice();
        // Checked before "02", so "03" never reaches the price sums.
        if ("03".equals(chargeModel.getChargeType())) {
            return -1L;
        }
        // Type "02" adds the item's price and extra price; any other type, or no charge model,
        // adds the two discounted prices.
        if ("02".equals(chargeModel.getChargeType())) {
            return cartModel.getGoodsPrice() + cartModel.getGoodsExtraPrice();
        } else {
            return cartModel.getCashierDisPrice() + cartModel.getGoodsExtraDisPrice();
        }
    }

    // ==================== UI 更新 ====================

    private void updateDescText() {
        // Returns early, leaving the previous text, when either the tax or the charge model is
        // missing.
        if (taxInfo == null || chargeModel == null) return;
        long taxAmt = taxInfo.getTaxAmount();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int colorRed = Color.RED;

        // 适用品类
        String freeGoods = chargeModel.getGoodsScope();
        // Goods scope "01" and "02" each pick their own wording; any other value keeps this
        // default.
        String goodScopeStr = I18nUtils.getString(R.string.suo_you_shang_pin_ke_yong_d);
        if ("01".equals(freeGoods)) {
            goodScopeStr = I18nUtils.getString(R.string.zhi_ding_shang_pin_ke_yong_d);
        } else if ("02".equals(freeGoods)) {
            goodScopeStr = I18nUtils.getString(R.string.zhi_ding_shang_pin_bu_ke_yong_d);
        }
        StringHelp.hignStr(builder, goodScopeStr, colorRed);

        //优惠计算规则
        String price = "";
        if ("01".equals(chargeModel.getChargeType())) {
            price = I18nUtils.getString(R.string.an_shang_pin_zhe_hou_jia);
        } else if ("02".equals(chargeModel.getChargeType())) {
            price = I18nUtils.getString(R.string.an_shang_pin_yuan_jia);
        } else if ("03".equals(chargeModel.getChargeType())) {
            price = I18nUtils.getString(R.string.an_shang_pin_shi_shou_jia);
        }
        StringHelp.hignStr(builder, I18nUtils.getString(R.string.dou_hao), colorRed);
        StringHelp.hignStr(builder, price, colorRed);

        // 抹零规则
        if (!CartHelps.hasTaxFreeLevelDiscount(taxInfo, "03")) {
            String zeroWipingMethod = "";
            if ("00".equals(chargeModel.getZeroWipingMethod()))
                zeroWipingMethod = I18nUtils.getString(R.string.wu_tiao_jian_mo_qu);
            else zeroWipingMethod = I18nUtils.getString(R.string.si_she_wu_ru);
            // An empty or "0" decimal count selects the whole-number wording; otherwise the count
            // is inserted between two strings, e.g. "2" gives bao_liu + "2" + wei_xiao_shu.
            if (TextUtils.isEmpty(chargeModel.getDecimalNum()) || "0".equalsIgnoreCase(chargeModel.getDecimalNum()))
                zeroWipingMethod += I18nUtils.getString(R.string.bao_liu_zheng_shu);
            else
                zeroWipingMethod += I18nUtils.getString(R.string.bao_liu) + chargeModel.getDecimalNum() + I18nUtils.getString(R.string.wei_xiao_shu);

            StringHelp.hignStr(builder, I18nUtils.getString(R.string.dou_hao), colorRed);
            StringHelp.hignStr(builder, zeroWipingMethod, colorRed);
            StringHelp.hignStr(builder, I18nUtils.getString(R.string.dou_hao), colorRed);
            StringHelp.hignStr(builder, I18nUtils.getString(R.string.dmo_ling_hou), colorRed);
        }
        // Always ends with the tax's current amount, whether or not the rounding part was added.
        StringHelp.hignStr(builder, I18nUtils.getString(R.string.shui_fei), colorRed);
        StringHelp.hignStr(builder, StringHelp.formatSymbolMoneyFen(taxAmt), colorRed);
        feeDetailDescTv.setText(builder);

        // Header line built from the tax type label, tax name and rate, e.g. a 5 rate appears as
        // "(5%)".
        String taxName = I18nUtils.getString(R.string.shui_lu_ming_cheng_b) + "[" + ConstHelps.getTaxFreeTypePrintStr(taxInfo.getTaxType()) + "]" + taxInfo.getTaxTypeName() + "(" + StringHelp.formatDoubleCount(taxInfo.getTaxRate().doubleValue()) + "%)";
        orderAmtStr.setText(taxName);
    }

    // ==================== 免税操作 ====================

    private boolean allRowsExempt() {
        // An empty list is reported as not all exempt, so the header box starts unchecked when
        // there are no rows.
        if (rowItems.isEmpty()) return false;
        for (RowItem row : rowItems) {
            if (!row.isExempt) return false;
        }
        return true;
    }

    /**
     * Only switches UI state; rows keep their current isExempt values as the starting selection.
     */
    private void enterExemptEditMode() {
        isExemptEditMode = true;
        taxExemptBtn.setText(I18nUtils.getString(R.string.confirm));
        headerSelectAllCheckBox.setVisibility(View.VISIBLE);
        boolean allExempt = allRowsExempt();
        // The header box mirrors the rows at entry and is kept in step by each row click.
        headerSelectAllCheckBox.setChecked(allExempt);
        adapter.setEditMode(true);
    }

    /**
     * 仅保存免税信息到内存，不调用后端接口。
     */
    private void applyExemptAndConfirm() {
        // 收集勾选的 thirdDetailNo
        List<String> freeDetailNoList = new ArrayList<>();
        // Only checked rows are collected; unchecked ones are left out rather than stored as
        // false.
        for (RowItem row : rowItems) {
            if (row.isExempt) {
                freeDetailNoList.add(row.thirdDetailNo);
            }
        }
        XLog.d("保存免税信息，taxName=" + taxInfo.getTaxTypeName() + ",taxTypeId=" + taxTypeId + ", freeDetailNoList=" + freeDetailNoList);
        // Replaces any earlier list for this tax id, so an empty list clears previous exemptions.
        AppCalcManager.getInstance().getFreeTaxData().put(taxTypeId, freeDetailNoList);
        EventBusHelp.post(new BaseMessage(MessageType.ORDER_REFRESH_ALL_CALC_AMT));
        // Resets the UI right away; new tax figures appear only after the recalculation triggered
        // by the event feeds back into refreshUI.
        onApplySuccess();
    }

    /**
     * Closes the global progress dialog, shows the message on failure and keeps edit mode; on
     * success it performs the same reset as a stored selection.
     */
    private void handleExemptResult(HttpStatus httpStatus) {
        ActivityManager.getInstance().dismissDialog();
        if (!httpStatus.success) {
            AppInfoUtils.toast(httpStatus.msg);
            return;
        }
        onApplySuccess();
    }

    /**
     * Leaves edit mode and rebuilds every row from taxInfo, so the checkboxes shown afterwards
     * come from its detail data, not from the toggles just made.
     */
    private void onApplySuccess() {
        isExemptEditMode = false;
        taxExemptBtn.setText(I18nUtils.getString(R.string.mian_shui));
        headerSelectAllCheckBox.setVisibility(View.INVISIBLE);
        headerSelectAllCheckBox.setChecked(false);
        adapter.setEditMode(false);
        // Rebuilding drops the row objects that click listeners captured, so no stale row can be
        // toggled after this.
        buildRowItems();
        updateDescText();
        adapter.refreshAll();
    }

    // ==================== Adapter ====================

    private class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.VH> {

        /**
         * Shared by all rows; changing it needs a full rebind, which setEditMode performs.
         */
        private boolean editMode = false;

        void setEditMode(boolean editMode) {
            this.editMode = editMode;
            notifyDataSetChanged();
        }

        void refreshAll() {
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_tax_fee_goods, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // Binds straight from the dialog's list, so any change to rowItems must be followed by
            // a notify call.
            holder.bind(rowItems.get(position), editMode);
        }

        @Override
        public int getItemCount() {
            return rowItems.size();
        }

        class VH extends RecyclerView.ViewHolder {
            final CheckBox checkBox;
            final TextView nameTv;
            final TextView goodsAmtTv;
            final TextView taxAmtTv;
            final TextView formulaTv;
            final TextView orgTaxAmtTv;

            VH(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.exemptCheckBox);
                nameTv = itemView.findViewById(R.id.goodsNameTv);
                goodsAmtTv = itemView.findViewById(R.id.goodsAmtTv);
                taxAmtTv = itemView.findViewById(R.id.taxAmtTv);
                formulaTv = itemView.findViewById(R.id.formulaTv);
                orgTaxAmtTv = itemView.findViewById(R.id.orgTaxAmtTv);
            }

            /**
             * Every view property is set on each bind because holders are recycled between rows.
             */
            void bind(RowItem row, boolean editMode) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                //显示[税]
                if (!TextUtils.isEmpty(row.taxTypeId)) {
                    // Rows based on another tax get a red prefix before the name.
                    StringHelp.hignStr(builder, I18nUtils.getString(R.string.shui_2), ContextCompat.getColor(mContext, R.color.red));
                }
                builder.append(row.goodsName);
                nameTv.setText(builder);
                goodsAmtTv.setText(StringHelp.formatSymbolMoneyFen(row.goodsAmt));
                formulaTv.setText(row.formula);

                // INVISIBLE rather than GONE keeps the row layout the same in both modes.
                checkBox.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
                checkBox.setChecked(row.isExempt);

                // The tax column shows the current amount; the original amount goes to the
                // separate column handled by updateOrgStatus.
                long displayTaxAmt = row.taxableAmt;
                taxAmtTv.setText(StringHelp.formatSymbolMoneyFen(displayTaxAmt));
                updateOrgStatus(orgTaxAmtTv, row, editMode);

                if (editMode) {
                    // The listener captures this row object, so toggling writes straight into
                    // rowItems and then syncs the header box.
                    itemView.setOnClickListener(v -> {
                        row.isExempt = !row.isExempt;
                        checkBox.setChecked(row.isExempt);
                        updateOrgStatus(orgTaxAmtTv, row, true);
                        headerSelectAllCheckBox.setChecked(allRowsExempt());
                    });
                } else {
                    // Removes the listener so a recycled holder cannot toggle rows outside edit
                    // mode.
                    itemView.setOnClickListener(null);
                }
            }

            /**
             * Draws the original-amount column with a status prefix and strike-through, and dims
             * exempt rows.
             */
            void updateOrgStatus(TextView goodsAmt, RowItem row, boolean editMode) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // A row counts as reduced whenever its original and current amounts differ.
                boolean isDiscount = row.orgTaxAmount != row.taxableAmt;

                if (editMode) {
                    // In edit mode only the pending exempt choice matters, so reductions are
                    // neither struck through nor labelled.
                    goodsAmt.getPaint().setStrikeThruText(row.isExempt);
                    if (row.isExempt) {
                        StringHelp.hignStr(builder, I18nUtils.getString(R.string.mian), ContextCompat.getColor(mContext, R.color.red));
                    }
                } else {
                    // Outside edit mode an exempt row takes the exempt label even when it is also
                    // reduced; the reduced label only appears otherwise.
                    goodsAmt.getPaint().setStrikeThruText(row.isExempt || isDiscount);
                    if (row.isExempt) {
                        StringHelp.hignStr(builder, I18nUtils.getString(R.string.mian), ContextCompat.getColor(mContext, R.color.red));
                    } else if (isDiscount) {
                        StringHelp.hignStr(builder, I18nUtils.getString(R.string.zhe), ContextCompat.getColor(mContext, R.color.red));
                    }
                }
                // Alpha is reset on non-exempt rows too, since recycled holders may carry the
                // dimmed value.
                if (row.isExempt) {
                    itemView.setAlpha(0.8f);
                } else {
                    itemView.setAlpha(1f);
                }
                // The prefix, if any, comes before the original amount formatted by
                // StringHelp.threeFormatMoneyFen.
                builder.append(StringHelp.threeFormatMoneyFen(row.orgTaxAmount));
                goodsAmt.setText(builder);
            }
        }
    }
}
