/*
 * Shows a bill's product, tax, service and tip totals, works out a wipe-zero amount and the amount
 * still to pay, and lets the user pick a payment type. The confirmed choice goes back to the
 * caller through OnBillPayConfirmListener. setBillInfo, setPayTypeList and the listener must be
 * set before the view is built, because initView reads them. Every amount change (tip edit, preset
 * or custom wipe-zero, cancelling the wipe) ends in updateBillAmounts. That method refreshes
 * wipeZeroAmt and previewWaitPayAmt, which onConfirm and the cash-input dialog then rely on.
 * Payment types are filtered and the first one kept is preselected; tapping a cash type opens a
 * cash amount dialog.
 */
package com.talvatia.pay.saas.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.manager.OrderBillManager;
import com.talvatia.pay.saas.model.BillProductData;
import com.talvatia.pay.saas.model.OrderBillInfoData;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.utils.WipeZeroOptionHelper;
import com.talvatia.pay.saas.views.TitleValueView;
import com.talvatia.pay.saas.views.WipeZeroPopupWindow;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单支付与抹零弹窗
 * 封装账单金额、抹零与支付方式选择，支付按钮统一抛回业务层处理
 */
public class BillPayInfoDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String TAG = "BillPayInfoDialog";

    /**
     * 确认支付监听
     * wipeZeroOverride 为 null 表示用户未编辑抹零，沿用系统默认自动抹零规则；
     * wipeZeroUiType 表示用户最近一次明确选择的抹零方式。
     */
    public interface OnBillPayConfirmListener {
        /**
         * Called only from onConfirm, after a payment type is selected and the previewed amount to
         * pay is positive; the dialog dismisses itself right after the call.
         */
        void onBillPayConfirm(OrderBillInfoData billInfo, PayTypeModel payType, long tipFee, Long wipeZeroOverride, String wipeZeroUiType);
    }

    private TextView titleTv;
    private TextView productCountTv;
    private TextView productAmtTv;
    private TextView taxFeeTv;
    private TextView serviceFeeTv;
    private TextView tipFeeTv;
    private TextView totalPayTv;
    private View paidAmtLayout;
    private TextView paidAmtTv;
    private TitleValueView waitPayAmtTv;
    private TextView billZeroPointTv;
    private RecyclerView payTypeRecyclerView;

    private PayTypeAdapter payTypeAdapter;
    /**
     * Filtered list the adapter reads by position; refreshPayTypeList rebuilds it in place, so the
     * adapter must be notified after every change.
     */
    private List<PayTypeModel> payTypeList = new ArrayList<>();
    /**
     * Copy of the caller's list; when it is null or empty, getPayTypeSourceList falls back to
     * DataManager.
     */
    private List<PayTypeModel> externalPayTypeList;
    private OrderBillInfoData billInfo;
    /**
     * The single list item whose check flag is true; stays null when filtering leaves no usable
     * payment type, which blocks onConfirm.
     */
    private PayTypeModel selectedPayType;
    private OnBillPayConfirmListener onBillPayConfirmListener;
    /** 当前生效的抹零金额 */
    private long wipeZeroAmt;
    /** 当前页面预览的待支付金额 */
    private long previewWaitPayAmt;
    /**
     * Tip in fen, as used by all formatSymbolMoneyFen calls. It comes from the already-paid tip
     * when the tip feature is off, otherwise from the bill model, and the keyboard input can
     * replace it.
     */
    private long tipFee;
    /**
     * null means the shop's automatic rule applies; 0L means the user cancelled wiping; any other
     * value is a chosen amount, capped at the wipe base when used.
     */
    private Long wipeZeroOverride;
    /**
     * Last explicitly chosen wipe-zero option type; "09" marks a custom typed amount.
     */
    private String wipeZeroUiType;
    /** 已打开的抹零 PopupWindow；显示前先 dismiss 旧的弹窗 */
    private PopupWindow zeroWipePop;

    /**
     * Disables the base dialog's keyboard handling and makes the dialog fill the window.
     */
    public BillPayInfoDialog() {
        this.isCanKeyBoard = false;
        this.isFullWindow = true;
    }

    /**
     * Restores the wipe-zero override and UI type stored for this bill number, so reopening the
     * dialog shows the user's earlier wipe-zero choice.
     */
    public void setBillInfo(OrderBillInfoData billInfo) {
        this.billInfo = billInfo;
        if (billInfo != null) {
            this.wipeZeroOverride = OrderBillManager.getInstance().getWipeZeroOverride(billInfo.getBillNo());
            this.wipeZeroUiType = OrderBillManager.getInstance().getWipeZeroUiType(billInfo.getBillNo());
        }
    }

    public void setOnBillPayConfirmListener(OnBillPayConfirmListener onBillPayConfirmListener) {
        this.onBillPayConfirmListener = onBillPayConfirmListener;
    }

    /**
     * A null argument is ignored and keeps any earlier list.
     */
    public void setPayTypeList(List<PayTypeModel> payTypeList) {
        if (payTypeList != null) {
            this.externalPayTypeList = new ArrayList<>(payTypeList);
        }
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_bill_pay_info;
    }

    @Override
    protected void initView() {
        titleTv = (TextView) findViewById(R.id.titleTv);
        productCountTv = (TextView) findViewById(R.id.productCountTv);
        productAmtTv = (TextView) findViewById(R.id.productAmtTv);
        taxFeeTv = (TextView) findViewById(R.id.taxFeeTv);
        serviceFeeTv = (TextView) findViewById(R.id.serviceFeeTv);
        tipFeeTv = (TextView) findViewById(R.id.tipFeeTv);
        // With tips disabled the tip row is hidden, but the paid tip is still added into the
        // totals below.
        boolean billTipEnabled = OrderBillManager.getInstance().isBillTipEnabled();
        findViewById(R.id.tipFeeLayout).setVisibility(billTipEnabled ? View.VISIBLE : View.GONE);
        totalPayTv = (TextView) findViewById(R.id.totalPayTv);
        paidAmtLayout = findViewById(R.id.paidAmtLayout);
        paidAmtTv = (TextView) findViewById(R.id.paidAmtTv);
        waitPayAmtTv = (TitleValueView) findViewById(R.id.waitPayAmtTv);
        billZeroPointTv = (TextView) findViewById(R.id.billZeroPointTv);
        // The right action toggles. While a wipe amount is in effect, it sets the override to 0L,
        // which forces no wipe even when the shop's automatic wiping is on, since Math.min(0,
        // base) is 0. Otherwise it opens the wipe-zero menu.
        waitPayAmtTv.setRightActionClick(view -> {
            if (wipeZeroAmt != 0) {
                wipeZeroOverride = 0L;
                wipeZeroUiType = null;
                refreshBillAmounts();
            } else {
                showZeroWipeMenu();
            }
        });
        payTypeRecyclerView = (RecyclerView) findViewById(R.id.payTypeRecyclerView);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);

        if (billInfo != null) {
            // With a table name, the title becomes that name followed by the formatted bill number
            // in parentheses.
            String billNoTitle = OrderBillManager.formatBillNo(billInfo.getBillNo());
            if (!TextUtils.isEmpty(billInfo.getTableTermName())) {
                billNoTitle = billInfo.getTableTermName() + "(" + billNoTitle + ")";
            }
            titleTv.setText(billNoTitle);
            long productAmt = 0;
            // Counts detail lines, not item quantities; productAmt sums each line's bill total in
            // fen.
            int productCount = 0;
            if (billInfo.getDetailList() != null) {
                for (BillProductData detail : billInfo.getDetailList()) {
                    productCount++;
                    productAmt = productAmt + detail.getBillTotalAmt();
                }
            }
            productCountTv.setText(String.valueOf(productCount));
            productAmtTv.setText(StringHelp.formatSymbolMoneyFen(productAmt));
            long taxFeeAmt = billInfo.getBillModel() != null ? billInfo.getBillModel().getTaxFee() : 0;
            taxFeeTv.setText(StringHelp.formatSymbolMoneyFen(taxFeeAmt));
            long serviceFeeAmt = billInfo.getBillModel() != null ? billInfo.getBillModel().getServiceFee() : 0;
            serviceFeeTv.setText(StringHelp.formatSymbolMoneyFen(serviceFeeAmt));
            if (!billTipEnabled) {
                tipFee = OrderBillManager.getInstance().getBillPaidTipFee(billInfo);
            } else if (billInfo.getBillModel() != null) {
                tipFee = billInfo.getBillModel().getTipFee();
            }
            tipFeeTv.setText(StringHelp.formatSymbolMoneyFen(tipFee));
            // The listener is attached even when tips are disabled; showTipFeeInput returns early
            // in that case.
            tipFeeTv.setOnClickListener(view -> showTipFeeInput());
            updateBillAmounts(productAmt, taxFeeAmt, serviceFeeAmt, tipFee);
        }
        // Payment types are set up even when no bill was given.
        initPayTypeList();
    }

    /**
     * 支付弹窗内允许单独修改小费
     */
    private void showTipFeeInput() {
        // Guards the click listener, which is attached whatever the tip setting.
        if (!OrderBillManager.getInstance().isBillTipEnabled()) {
            return;
        }
        // Configures the shared numeric keyboard before it is shown: amount input, minimum zero,
        // and the first key press clears the old text.
        AppViewManager.getInstance().getNumKeyConfig()
                .reset()
                .setMinValue(StringHelp.formatMoneyFen(0))
                .setFirstInputClear(true)
                .setInputType(KeyboardConfig.TextInputType.AMT);
        AppViewManager.getInstance().showNumKeyBoard(tipFeeTv, tipFeeTv, new OnKeyboardListener() {
            @Override
            public void onKeyboardConfirm(String data) {
                super.onKeyboardConfirm(data);
                /**
                 * 抹零是基于“商品 + 服务费 + 税费 + 小费”汇总出来的。
                 * 这里一旦调整小费，之前那份零头就不再是当前账单的正确结果，
                 * 必须把人工修改标记一并清掉，避免确认支付时继续使用旧的抹零数据。
                 */
                long oldTipFee = tipFee;
                // Input that cannot be parsed sets the tip to zero instead of keeping the old
                // value.
                try {
                    tipFee = StringHelp.yuanFormatFen(data);
                } catch (Exception e) {
                    tipFee = 0;
                }
                // Only an actual change clears the manual wipe choice; confirming the same tip
                // keeps it.
                if (oldTipFee != tipFee) {
                    wipeZeroOverride = null;
                    wipeZeroUiType = null;
                }
                tipFeeTv.setText(StringHelp.formatSymbolMoneyFen(tipFee));
                // Re-sums the bill parts the same way initView does, tolerating a missing detail
                // list or bill model.
                long productAmt = 0;
                long taxFeeAmt = 0;
                long serviceFeeAmt = 0;
                if (billInfo != null) {
                    if (billInfo.getDetailList() != null) {
                        for (BillProductData detail : billInfo.getDetailList()) {
                            productAmt = productAmt + detail.getBillTotalAmt();
                        }
                    }
                    if (billInfo.getBillModel() != null) {
                        taxFeeAmt = billInfo.getBillModel().getTaxFee();
                        serviceFeeAmt = billInfo.getBillModel().getServiceFee();
                    }
                }
                updateBillAmounts(productAmt, taxFeeAmt, serviceFeeAmt, tipFee);
            }
        });
    }

    /**
     * 刷新金额与抹零预览
     */
    private void updateBillAmounts(long productAmt, long taxFeeAmt, long serviceFeeAmt, long tipFeeAmt) {
        // For example, products 10000 + tax 600 + service 1000 + tip 500 give a total of 12100
        // fen.
        long totalPayAmt = productAmt + taxFeeAmt + serviceFeeAmt + tipFeeAmt;
        totalPayTv.setText(StringHelp.formatSymbolMoneyFen(totalPayAmt));
        long paidAmt = billInfo != null ? billInfo.getPaidAmt() : 0;
        long wipeBaseAmt = getWipeZeroBaseAmt();
        long effectiveWipeZeroAmt;
        // A manual override is capped at the current base; an override of 150 with a base of 80
        // gives 80. A negative override stays negative.
        if (wipeZeroOverride != null) {
            effectiveWipeZeroAmt = Math.min(wipeZeroOverride, wipeBaseAmt);
        } else if (SSAppConfig.getShopConfig().isPayZeroWiping()) {
            effectiveWipeZeroAmt = AppCalcManager.getInstance().calcWipeZeroDisAmt(
                    wipeBaseAmt,
                    SSAppConfig.getShopConfig().getZeroWipingMethod(), 0);
        } else {
            effectiveWipeZeroAmt = 0;
        }
        this.wipeZeroAmt = effectiveWipeZeroAmt;
        // For example, 12100 total minus a 100 wipe minus 2000 already paid leaves 10000. The
        // result can be zero or negative, which onConfirm rejects.
        this.previewWaitPayAmt = totalPayAmt - effectiveWipeZeroAmt - paidAmt;
        if (paidAmt > 0) {
            paidAmtLayout.setVisibility(View.VISIBLE);
            paidAmtTv.setText(StringHelp.formatSymbolMoneyFen(paidAmt));
        } else {
            paidAmtLayout.setVisibility(View.GONE);
        }
        waitPayAmtTv.setValue(StringHelp.formatSymbolMoneyFen(previewWaitPayAmt));
        // 不抹零配置下隐藏抹零按钮
        waitPayAmtTv.setRightActionVisibility(SSAppConfig.getShopConfig().noZeroWiping()
                ? View.INVISIBLE : View.VISIBLE);
        // The label matches the click handler: the wipe label when nothing is wiped, the cancel
        // label when an amount is in effect.
        waitPayAmtTv.setRightActionText(I18nUtils.getString(wipeZeroAmt == 0 ? R.string.mo_ling : R.string.che_xiao));
        billZeroPointTv.setVisibility(wipeZeroAmt == 0 ? View.GONE : View.VISIBLE);
        // A negative wipe amount raises what is due, so it shows with "+"; a positive one shows
        // with "-".
        billZeroPointTv.setText(I18nUtils.getString(R.string.mo_ling_jin_e_1) +
                (wipeZeroAmt < 0 ? "+" : "-") + StringHelp.formatSymbolMoneyFen(Math.abs(wipeZeroAmt)));
    }

    /**
     * 计算可参与抹零的金额基准：小费 + 商品 + 服务费，按配置决定是否计入税费
     */
    private long getWipeZeroBaseAmt() {
        // The base is what a wipe amount is capped at and what the menu options are built from.
        if (billInfo == null) {
            return 0;
        }
        // Starts from the tip and adds product lines and the service fee; tax is added only when
        // the shop config includes tax in wiping.
        long discountResultAmt = tipFee;
        if (billInfo.getDetailList() != null) {
            for (BillProductData detail : billInfo.getDetailList()) {
                discountResultAmt = discountResultAmt + detail.getBillTotalAmt();
            }
        }
        if (billInfo.getBillModel() != null) {
            discountResultAmt = discountResultAmt + billInfo.getBillModel().getServiceFee();
            if (SSAppConfig.getShopConfig().isTaxWipeType()) {
                discountResultAmt = discountResultAmt + billInfo.getBillModel().getTaxFee();
            }
        }
        // Clamped at zero, so callers can treat a base of zero or less as nothing to wipe.
        return Math.max(0, discountResultAmt);
    }

    /**
     * 按当前账单与小费重新计算金额预览
     */
    private void refreshBillAmounts() {
        // Without a bill model nothing is recomputed, so cancelling or applying a wipe changes no
        // displayed amount in that case.
        if (billInfo == null || billInfo.getBillModel() == null) {
            return;
        }
        long productAmt = 0;
        long taxFeeAmt = billInfo.getBillModel().getTaxFee();
        long serviceFeeAmt = billInfo.getBillModel().getServiceFee();
        if (billInfo.getDetailList() != null) {
            for (BillProductData detail : billInfo.getDetailList()) {
                productAmt = productAmt + detail.getBillTotalAmt();
            }
        }
        updateBillAmounts(productAmt, taxFeeAmt, serviceFeeAmt, tipFee);
    }

    /**
     * 应用抹零结果：记住金额和 UI 方式供回显，再刷新账单预览
     *
     * @param amount 预设抹零结果或自定义输入金额
     * @param uiType UI 类型（"09"=自定义输入，其它=预设类型）
     */
    private void applyWipeZero(long amount, String uiType) {
        long maxWipeAmt = getWipeZeroBaseAmt();
        // Rejects the amount when there is no base, when it is zero, or when it is a negative
        // custom amount. Negative preset amounts pass and later show as an addition.
        if (maxWipeAmt <= 0 || amount == 0 || ("09".equals(uiType) && amount < 0)) {
            toast(I18nUtils.getString(R.string.mei_you_ke_mo_ling_de_jin_e));
            return;
        }
        // Capped at the base, so an amount of 500 on a base of 300 stores 300.
        wipeZeroOverride = Math.min(amount, maxWipeAmt);
        wipeZeroUiType = uiType;
        refreshBillAmounts();
    }

    /**
     * 弹出抹零方案选择器；自定义 09 复用输入弹窗
     */
    private void showZeroWipeMenu() {
        long maxWipeAmt = getWipeZeroBaseAmt();
        if (maxWipeAmt <= 0) {
            toast(I18nUtils.getString(R.string.mei_you_ke_mo_ling_de_jin_e));
            return;
        }
        // Closes any menu already open so only one popup exists at a time.
        if (zeroWipePop != null) {
            zeroWipePop.dismiss();
        }
        // The highlighted option is the user's last explicit choice. When there is none but an
        // automatic wipe is active, the shop's configured method is highlighted instead.
        String checkedType = wipeZeroUiType;
        if (checkedType == null && wipeZeroAmt != 0) {
            checkedType = SSAppConfig.getShopConfig().getZeroWipingMethod();
        }
        // Options are built from the base and the shop method. The custom option opens the amount
        // input; any other option is applied directly.
        WipeZeroPopupWindow window = new WipeZeroPopupWindow(waitPayAmtTv,
                WipeZeroOptionHelper.create(maxWipeAmt, SSAppConfig.getShopConfig().getZeroWipingMethod()),
                checkedType, false, null,
                option -> {
                    if (option.isCustom()) {
                        showInputWipeZeroAmt();
                    } else {
                        applyWipeZero(option.amount, option.type);
                    }
                });
        // Kept so a later menu or onDismiss can close it.
        zeroWipePop = window;
        window.show(waitPayAmtTv);
    }

    /**
     * 自定义抹零输入，复用订单金额输入弹窗；
     * 当前已是自定义抹零时以现有抹零金额作为初始值
     */
    private void showInputWipeZeroAmt() {
        long maxWipeAmt = getWipeZeroBaseAmt();
        if (maxWipeAmt <= 0) {
            toast(I18nUtils.getString(R.string.mei_you_ke_mo_ling_de_jin_e));
            return;
        }
        String init = "";
        // Prefilled only when the current wipe is a positive custom amount; otherwise the input
        // starts empty.
        if ("09".equals(wipeZeroUiType) && wipeZeroAmt > 0) {
            init = StringHelp.formatInputAmt(wipeZeroAmt);
        }
        InputOrderAmtDialog dialog = new InputOrderAmtDialog(6,
                maxWipeAmt, previewWaitPayAmt, init);
        dialog.setOnInputOrderAmtListener(new InputOrderAmtDialog.OnInputOrderAmtListener() {
            @Override
            public void onOrderAmtChange(int index, long orderAmt, String remark) {
                // The typed amount goes through applyWipeZero with type "09", which rejects zero
                // or negative input and caps it at the base.
                applyWipeZero(orderAmt, "09");
            }
        });
        dialog.show(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closes the wipe-zero popup together with the dialog, so it does not stay attached to
        // waitPayAmtTv.
        if (zeroWipePop != null) {
            zeroWipePop.dismiss();
            zeroWipePop = null;
        }
        super.onDismiss(dialog);
    }

    private void initPayTypeList() {
        // Lays the payment types out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        payTypeRecyclerView.setLayoutManager(layoutManager);
        payTypeAdapter = new PayTypeAdapter();
        payTypeRecyclerView.setAdapter(payTypeAdapter);
        refreshPayTypeList();
    }

    /**
     * 优先使用外部传入的支付方式列表，否则从 DataManager 获取
     */
    private List<PayTypeModel> getPayTypeSourceList() {
        // An empty external list is treated like no list and also falls back.
        if (externalPayTypeList != null && !externalPayTypeList.isEmpty()) {
            return externalPayTypeList;
        }
        return DataManager.getInstance().getPayTypeList(false, true, false);
    }

    /**
     * 过滤不可用、挂账、带优惠及免单类支付方式，默认选中首个可用支付方式
     */
    private void refreshPayTypeList() {
        // Clears the old selection first, so a null source leaves no payment type selected.
        payTypeList.clear();
        selectedPayType = null;
        List<PayTypeModel> payTypeSrc = getPayTypeSourceList();
        if (payTypeSrc == null) {
            payTypeAdapter.notifyDataSetChanged();
            return;
        }
        for (PayTypeModel typeModel : payTypeSrc) {
            // The flag is reset on every source item, including skipped ones, so afterwards only
            // the preselected item is checked.
            typeModel.check = false;
            if (!typeModel.isEnable() || typeModel.isCreditPay()
                    || typeModel.hasDiscount() || typeModel.isFreePayType()) {
                continue;
            }
            payTypeList.add(typeModel);
        }
        // The first kept type is preselected without opening the cash dialog; that dialog opens
        // only on a tap.
        if (!payTypeList.isEmpty()) {
            selectedPayType = payTypeList.get(0);
            selectedPayType.check = true;
        }
        payTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancelBtn) {
            dismiss();
        } else if (id == R.id.confirmBtn) {
            onConfirm();
        }
    }

    private void onConfirm() {
        // Checks run in order: a payment type must be chosen, then the remaining amount must be
        // positive.
        if (selectedPayType == null) {
            toast(I18nUtils.getString(R.string.qing_xuan_ze_zhi_fu_fang_shi));
            return;
        }
        if (previewWaitPayAmt <= 0) {
            toast(I18nUtils.getString(R.string.lingyuan_zhang_dan_bu_shi_he_chai_dan_zhi_fu));
            return;
        }
        if (onBillPayConfirmListener != null) {
            // The override is passed as is, still null when the automatic rule is in effect,
            // together with the current tip.
            onBillPayConfirmListener.onBillPayConfirm(billInfo, selectedPayType, tipFee, wipeZeroOverride, wipeZeroUiType);
        }
        dismiss();
    }

    /** 现金支付单独弹输入框确认金额 */
    private void showInputCashPay() {
        // Runs only for a cash type on a real bill with something left to pay.
        if (selectedPayType == null
                || !selectedPayType.isCashPay()
                || billInfo == null
                || previewWaitPayAmt <= 0) {
            return;
        }
        InputOrderAmtDialog payDialog = InputOrderAmtDialog.getFastCashOrderPay(previewWaitPayAmt, false, selectedPayType);
        // The unpaid tip is the tip minus the tip already paid, kept between 0 and the amount due.
        // With tip 500, paid tip 200 and 10000 due it is 300; with only 100 due it is 100.
        payDialog.setBillUnpaidTipAmt(Math.min(previewWaitPayAmt, Math.max(0, tipFee
                - OrderBillManager.getInstance().getBillPaidTipFee(billInfo))));
        payDialog.show();
        payDialog.setOnInputOrderAmtListener(new InputOrderAmtDialog.OnInputOrderAmtListener() {
            @Override
            public void onOrderAmtChange(int paymentMode, long inputAmt, String inputText) {
            }

            @Override
            public void onCancelDialog() {
                super.onCancelDialog();
            }

            @Override
            public void recalculateOrder() {
            }
        });
    }

    /**
     * Binds rows from the outer payTypeList and changes the outer selectedPayType on taps.
     */
    private class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.PayTypeViewHolder> {

        @NonNull
        @Override
        public PayTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View cellView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_pay_type, parent, false);
            return new PayTypeViewHolder(cellView);
        }

        @Override
        public void onBindViewHolder(@NonNull PayTypeViewHolder holder, int position) {
            holder.bind(payTypeList.get(position));
        }

        @Override
        public int getItemCount() {
            return payTypeList.size();
        }

        class PayTypeViewHolder extends RecyclerView.ViewHolder {

            private CheckBox payTypeCb;
            private PayTypeModel currentModel;

            PayTypeViewHolder(@NonNull View itemView) {
                super(itemView);
                payTypeCb = itemView.findViewById(R.id.payTypeCb);
                // A tap unchecks the previous selection, checks this row's model and redraws every
                // row so only one box stays checked. It then opens the cash input if the new type
                // is cash.
                payTypeCb.setOnClickListener(view -> {
                    if (currentModel == null) {
                        return;
                    }
                    if (selectedPayType != null) {
                        selectedPayType.check = false;
                    }
                    currentModel.check = true;
                    selectedPayType = currentModel;
                    PayTypeAdapter.this.notifyDataSetChanged();
                    showInputCashPay();
                });
            }

            /**
             * Rows are redrawn by notifyDataSetChanged, so the checked state always comes from the
             * model's check flag, not from the CheckBox.
             */
            void bind(PayTypeModel payTypeModel) {
                currentModel = payTypeModel;
                payTypeCb.setText(payTypeModel.getPayName());
                payTypeCb.setChecked(payTypeModel.check);
                payTypeCb.setTag(getAdapterPosition());
                // The model's disable flag greys out the row; it is separate from the isEnable
                // filter in refreshPayTypeList.
                if (payTypeModel.disable) {
                    payTypeCb.setEnabled(false);
                } else {
                    payTypeCb.setEnabled(true);
                }
            }
        }
    }
}
