/*
 * Refunds the deposit item of a single order as an amount, from an order passed in or from one
 * looked up by a typed or scanned order number. Lookup goes through queryOrder, which fetches the
 * order asynchronously and hands it to showOrderInfo. showOrderInfo checks the order, sets
 * maxRefundAmt from the deposit item, moves the shared numeric keyboard from the order-number
 * field to the amount field and builds the list of pay records the refund may come from. onRefund
 * checks the amount, builds RufendOrderParams and sends them to one of two DataManager calls. On
 * success the callback is told and the dialog closes. The fields orderModel, maxRefundAmt,
 * isQuery, eligiblePayList and selectedPayPosition carry state between these steps.
 */
package com.talvatia.pay.saas.dialog;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.model.RemoveDetail;
import com.talvatia.pay.saas.params.RufendOrderParams;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.setting.work.AppSettingDataWork;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 单独押金=金额退款
 *
 */
public class DepositRefundAmtDialog extends BaseDialogFragment implements View.OnClickListener {
    CheckBox printCb;
    TextView editText;
    OrderModel orderModel;
    TextView orderAmtTv;
    TextView refundAmtTv;
    /**
     * Amount to refund, in the units the StringHelp ...Fen helpers use; onRefund reads it back
     * from refundAmtTv.
     */
    long refundAmt;
    /**
     * Upper bound for the refund, set only by showOrderInfo; while it is 0, onRefund rejects every
     * amount.
     */
    long maxRefundAmt = 0;
    TextView confirmBtn;
    TextView cancelBtn;

    View inputLy;
    View orderInfoLayout;
    View btnLayout;

    TextView orderNoTv;
    TextView timeTv;
    /**
     * 商品名称
     */
    TextView productNameTv;

    /**
     * When true, the cancel button is relabelled and cancelling reports false to the callback
     * before closing.
     */
    boolean isDoneOrder;
    Callback callback;

    /**
     * 是否查过单，查过单后显示订单信息
     */
    boolean isQuery;

    /**
     * 押金支付流水选择区域
     */
    View payRecordLayout;
    RecyclerView payRecordRv;
    /**
     * 可选的支付方式列表（退款当前押金商品的金额需 <= 此支付的交易金额）
     */
    private List<OrderPayModel> eligiblePayList = new ArrayList<>();
    /**
     * 当前选中的支付流水索引
     */
    private int selectedPayPosition = 0;
    private DepositPayRecordAdapter payRecordAdapter;

    /**
     * orderModel may be null; initView then starts in order-number input mode.
     */
    public DepositRefundAmtDialog(OrderModel orderModel, boolean isDoneOrder, Callback callback) {
        isFullWindow = true;
        isCanKeyBoard = false;
        this.callback = callback;
        this.isDoneOrder = isDoneOrder;
        this.orderModel = orderModel;
    }


    @Override
    protected void initView() {
        editText = findViewById(R.id.editText);
        inputLy = findViewById(R.id.inputLy);
        orderInfoLayout = findViewById(R.id.orderInfoLayout);
        btnLayout = findViewById(R.id.btnLayout);
        payRecordLayout = findViewById(R.id.payRecordLayout);
        payRecordRv = findViewById(R.id.payRecordRv);

        orderNoTv = findViewById(R.id.orderNoTv);
        timeTv = findViewById(R.id.timeTv);
        productNameTv = findViewById(R.id.productNameTv);
        orderAmtTv = findViewById(R.id.orderAmtTv);
        refundAmtTv = findViewById(R.id.refundAmtTv);
        printCb = findViewById(R.id.printCb);
        // The checkbox starts from the shop config, and each click stores the new checked state
        // through AppSettingDataWork.
        printCb.setChecked(SSAppConfig.getShopConfig().isDepositAmtRefundTicket());
        printCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettingDataWork.putData(SettingKey.L3_YJTKHSFDYXP, printCb.isChecked());
            }
        });


        confirmBtn = findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(this);
        confirmBtn.setText(I18nUtils.getString(R.string.tui_ya_jin));

        cancelBtn = findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);

        if (isDoneOrder) {
            cancelBtn.setText(I18nUtils.getString(R.string.ji_xu_jie_zhang));
        }

        // This AMT config is used for initView only; the config is reset to LONG input just below,
        // before the keyboard is bound to the order-number field.
        numKeyboardView.getConfig()
                .setShowConfirm(true)
                .setInputType(KeyboardConfig.TextInputType.AMT);
        numKeyboardView.initView();
        numKeyboardView.setBackgroundResource(R.color.tran);
        // Scanned codes take the same path as keyboard confirm. If reconvertThirdOrderNo gives an
        // empty result, the raw scan is used; the value is then decoded into editText and queried.
        InputScannerManager.getInstance().setOnScannerListener(new OnScannerListener() {
            @Override
            public void onScannerResult(String result) {
                String dezNo = ConstHelps.reconvertThirdOrderNo(result);
                if (TextUtils.isEmpty(dezNo)) {
                    dezNo = result;
                }
                editText.setText(ConstHelps.decodeOrderNo(dezNo, true));
                queryOrder();
            }
        });
        numKeyboardView.getConfig().reset().setInputType(KeyboardConfig.TextInputType.LONG);
        numKeyboardView.setListenerTextView(editText, new OnKeyboardListener() {

            @Override
            public void onKeyboardConfirm(String inputValue) {
                super.onKeyboardConfirm(inputValue);
                queryOrder();
            }
        });
        // 已传入订单时直接显示订单信息
        if (orderModel != null) {
            showOrderInfo();
        } else {
            // Without an order, only the input area is shown; order info and buttons appear once a
            // query succeeds.
            orderInfoLayout.setVisibility(View.GONE);
            btnLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // Drops the scan listener so later scans no longer write into this dialog's editText.
        InputScannerManager.getInstance().resetScanListener();
        super.dismiss();
    }

    /**
     * Rejects cancelled orders, refunded orders and unpaid non-heavy orders with a toast, leaving
     * isQuery false so another order number can be queried. On success, setting isQuery true makes
     * queryOrder return early from then on.
     */
    private void showOrderInfo() {
        isQuery = false;
        if (orderModel.isCancelOrder()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qu_xiao_dan_bu_zhi_chi_tui_ya_jin_i));
            return;
        }
        if (orderModel.isRefundOrder()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.yi_tui_kuan_de_ding_dan_dqing_zai_zhang_dan_lie_biao_jin_xing_tui_kuan_chu_li_i));
            return;
        }


        // 重菜订单允许未支付完成时退押金
        if (!orderModel.isHeavyOrder()) {
            if (orderModel.isCanPay()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_wei_zhi_fu_wan_cheng_dbu_zhi_chi_tui_ya_jin_i));
                return;
            }
        }

        isQuery = true;
        orderInfoLayout.setVisibility(View.VISIBLE);
        btnLayout.setVisibility(View.VISIBLE);
        inputLy.setVisibility(View.GONE);
        orderNoTv.setText(I18nUtils.getString(R.string.ding_dan_hao_b) + orderModel.getOrderNo());
        timeTv.setText(orderModel.getPayTm());
        // Joins the item names with commas and deletes the trailing one, e.g. "A,B," becomes
        // "A,B"; an empty detail list leaves an empty name.
        StringBuilder productName = new StringBuilder();
        for (OrderProductModel detail : orderModel.getDetailList()) {
            productName.append(detail.getGoodsNameMainLanguage()).append(",");
        }
        if (productName.length() > 0) {
            productName.delete(productName.length() - 1, productName.length());
        }
        productNameTv.setText(I18nUtils.getString(R.string.ding_dan_xin_xi_b) + productName);
        SpannableStringBuilder orderSb = new SpannableStringBuilder(I18nUtils.getString(R.string.ding_dan_jin_e_b));
        orderSb.append(StringHelp.formatSymbolMoneyFen(orderModel.getCashierDisAmt()));
        OrderProductModel refundModel = orderModel.getDepositModel();
        if (refundModel != null) {
            this.maxRefundAmt = refundModel.getCanRefundAmt(isHeavyCanPay());
        } else {
            this.maxRefundAmt = 0;
        }
        XLog.d(TAG + " refundModel=" + refundModel + " maxRefundAmt:" + maxRefundAmt);
        // The assignment inside the call pre-fills the refund with the full refundable amount.
        refundAmtTv.setText(StringHelp.formatMoneyFen(this.refundAmt = this.maxRefundAmt));
        StringHelp.hignStr(orderSb, I18nUtils.getString(R.string.ke_tui_jin_e) + StringHelp.formatSymbolMoneyFen(this.maxRefundAmt) + "）", Color.RED);
        orderAmtTv.setText(orderSb);


        // Rebinds the keyboard from editText to refundAmtTv as amount input capped at
        // maxRefundAmt; a keyboard confirm now triggers onRefund instead of queryOrder.
        numKeyboardView.getConfig().reset().setShowConfirm(false).setInputType(KeyboardConfig.TextInputType.AMT).setMaxValue(StringHelp.formatMoneyFen(this.maxRefundAmt));
        numKeyboardView.setListenerTextView(refundAmtTv, new OnKeyboardListener() {

            @Override
            public void onKeyboardConfirm(String inputValue) {
                super.onKeyboardConfirm(inputValue);
                onRefund();
            }
        });
        // In heavy-and-payable mode the amount field, item names and keyboard are hidden.
        // refundAmtTv still holds the pre-filled maximum, which is what onRefund reads.
        if (isHeavyCanPay()) {
            refundAmtTv.setVisibility(View.GONE);
            productNameTv.setVisibility(View.GONE);
            numKeyboardView.setVisibility(View.GONE);
        } else {
            refundAmtTv.setVisibility(View.VISIBLE);
            numKeyboardView.setVisibility(View.VISIBLE);
            productNameTv.setVisibility(View.VISIBLE);
        }

        // The list is rebuilt on each call, and the selection returns to the first entry.
        eligiblePayList.clear();
        selectedPayPosition = 0;

        List<OrderPayModel> allPays = orderModel.getPayRecordList();
        if (allPays != null) {
            for (OrderPayModel payModel : allPays) {
                // Records for which isTc, isAccount or isMealAssistPay is true are never offered.
                if (payModel.isTc() || payModel.isAccount() || payModel.isMealAssistPay() || payModel.isTc()) {
                    continue;
                }

                // 不能有折扣金额
                PayTypeModel payTypeModel = DataManager.getInstance().getPayTypeModelMap().get(payModel.getPayType());
                // The pay type is looked up by getPayType; a record with no entry in the map is
                // not excluded here.
                if (payTypeModel != null && payTypeModel.hasDiscount()) {
                    continue;
                }
                // 原支付金额 >= 当前可退押金金额
                if (payModel.getRealPayAmt() >= this.maxRefundAmt) {
                    // Example: with maxRefundAmt 5000 and records of 3000 and 8000, only the 8000
                    // record is kept.
                    eligiblePayList.add(payModel);
                }
            }
        }

        // 显示或隐藏押金支付流水选择区域
        if (!eligiblePayList.isEmpty()) {
            payRecordLayout.setVisibility(View.VISIBLE);
            // 设置RecyclerView高度：重菜模式用180dp，非重菜用100dp
            int heightDp = isHeavyCanPay() ? 180 : 100;
            ViewGroup.LayoutParams params = payRecordRv.getLayoutParams();
            // Converts dp to pixels, e.g. 100dp at density 2.0 gives 200px.
            params.height = (int) (heightDp * getResources().getDisplayMetrics().density);
            payRecordRv.setLayoutParams(params);

            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            payRecordRv.setLayoutManager(layoutManager);
            // The adapter reads eligiblePayList and selectedPayPosition straight from the dialog,
            // so both must be set before it binds.
            payRecordAdapter = new DepositPayRecordAdapter();
            payRecordRv.setAdapter(payRecordAdapter);
        } else {
            payRecordLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_refund_deposit_amt_layout;
    }

    @Override
    public void onClick(View view) {
        // A second click within DoubleUtils' fast-click window is ignored, so a refund is not sent
        // twice.
        if (DoubleUtils.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.confirmBtn:
                onRefund();
                break;
            case R.id.cancelBtn:
                // Only a done-order dialog reports cancellation; otherwise the dialog just closes.
                if (isDoneOrder && callback != null) {
                    callback.onCallback(false, BaseLanguage.cancel, null);
                }
                dismiss();
                break;
        }
    }

    /**
     * Runs only while the input area is shown and isQuery is false. Setting isQuery before the
     * request stops keyboard and scanner from sending duplicate lookups, and the callback clears
     * it again. Empty input is answered with the field's hint as a toast.
     */
    private void queryOrder() {
        if (inputLy.getVisibility() != View.VISIBLE) return;
        if (this.isQuery) return;

        if (editText.getText().length() == 0) {
            AppInfoUtils.toast(editText.getHint());
            return;
        }
        this.isQuery = true;

        ActivityManager.getInstance().showDialog();

        final String orderNo = ConstHelps.decodeOrderNo(editText.getText().toString(), true);
        DataManager.getInstance().queryThirdOrderInfo(orderNo, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(final HttpStatus<OrderModel> data) {
                ActivityManager.getInstance().dismissDialog();
                isQuery = false;
                if (!data.success) {
                    AppInfoUtils.toast(data.msg);
                    return;
                }
                // orderModel is replaced before the refundable check below, so an order with
                // nothing to refund is still stored while the input area stays visible.
                orderModel = data.obj;
                OrderProductModel model = orderModel.getDepositModel();
                // Local value used only to reject orders with nothing refundable; showOrderInfo
                // recomputes the field itself.
                long maxRefundAmt = 0;
                if (model != null) {
                    maxRefundAmt = model.getCanRefundAmt(isHeavyCanPay());
                }
                if (maxRefundAmt <= 0) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_tui_de_ya_jin_jin_e_i));
                    return;
                }
                showOrderInfo();
            }
        });
    }

    /**
     * True only for a heavy order that can still be paid. It picks the refund call, the UI mode
     * and the record list height, and it is passed to getCanRefundAmt.
     */
    private boolean isHeavyCanPay() {
        return orderModel.isHeavyOrder() && orderModel.isCanPay();
    }

    /**
     * 退押金
     */
    public void onRefund() {
        // Example with maxRefundAmt 5000: 0 and 5001 are rejected, and any value from 1 to 5000
        // passes.
        refundAmt = StringHelp.yuanFormatFen(refundAmtTv.getText().toString());
        // 金额不能超过押金的金额
        if (refundAmt <= 0 || refundAmt > maxRefundAmt) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.tui_kuan_jin_e_bu_zheng_que_i));
            return;
        }

        RufendOrderParams params = new RufendOrderParams();
        params.isRefundDepositProduct = true;
        params.refundAmt = this.refundAmt;
        params.orderModel = orderModel;
        params.orderNo = orderModel.getOrderNoStr();
        params.isPrintDepositTicket = printCb.isChecked();
        // 删除押金商品
        params.removeDetailList = Arrays.asList(new RemoveDetail(orderModel.getDepositModel().getDetailNo(), orderModel.getDepositModel().getGoodsNumber()));

        // 设置用户选中的押金支付流水
        if (!eligiblePayList.isEmpty() && selectedPayPosition >= 0 && selectedPayPosition < eligiblePayList.size()) {
            params.refundCashPledgePaySsn = eligiblePayList.get(selectedPayPosition).getPaySsn();
        }

        // Both calls report to refundListener.
        if (isHeavyCanPay()) {
            DataManager.getInstance().orderHeavyProductRefundAmt(params, refundListener);
        } else {
            DataManager.getInstance().orderRefundAmtNoVerify(params, refundListener);
        }
    }

    /**
     * The server message is shown either way; only success notifies and closes, so a failed refund
     * leaves the dialog open to retry.
     */
    private OnDataListener refundListener = new OnDataListener() {
        @Override
        public void callBack(HttpStatus data) {
            AppInfoUtils.toast(data.msg);
            if (!data.success) return;
            notifyData();
        }
    };

    /**
     * Reports success to the callback, then closes the dialog, which also resets the scan
     * listener.
     */
    private void notifyData() {
        if (callback != null) {
            callback.onCallback(true, BaseLanguage.success, null);
        }
        dismiss();
    }

    /**
     * 押金支付流水列表Adapter
     */
    private class DepositPayRecordAdapter extends RecyclerView.Adapter<DepositPayRecordAdapter.ViewHolder> {

        /**
         * Rows are created from item_deposit_pay_record; the grid set up in showOrderInfo shows
         * two per row.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_deposit_pay_record, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            OrderPayModel payModel = eligiblePayList.get(position);
            holder.bind(payModel, position);
        }

        @Override
        public int getItemCount() {
            return eligiblePayList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView payNameTv;
            TextView payAmtTv;

            ViewHolder(View itemView) {
                super(itemView);
                payNameTv = itemView.findViewById(R.id.payNameTv);
                payAmtTv = itemView.findViewById(R.id.payAmtTv);
                // A tap stores the adapter position as the selection and redraws every row, so
                // only the tapped row is highlighted.
                itemView.setOnClickListener(v -> {
                    int pos = getAdapterPosition();
                    if (pos >= 0 && pos < eligiblePayList.size()) {
                        selectedPayPosition = pos;
                        notifyDataSetChanged();
                    }
                });
            }

            /**
             * position is compared with selectedPayPosition to choose the selected or plain
             * background.
             */
            void bind(OrderPayModel payModel, int position) {
                payNameTv.setText(payModel.getPayName());
                payAmtTv.setText(StringHelp.formatSymbolMoneyFen(payModel.getRealPayAmt()));
                // 选中状态高亮
                itemView.setBackgroundResource(position == selectedPayPosition
                        ? R.drawable.style_view_selected : R.drawable.round_all_whilte_gray_line_bg);
            }
        }
    }
}
