/*
 * Shows a full-screen refund dialog for one order, lets the operator choose a full or custom
 * refund, and turns the choice into a RufendOrderParams handed to a listener. setOrderModel must
 * run before the dialog is shown, because onShow calls showUI, which reads orderModel to pick one
 * of three modes: product multi-pay groups, pay-type multi-pay or third-party POS records, or a
 * single main payment. showUI fills the shared row list, the pay record list and payAmt. The
 * confirm button routes to one of three submit methods, which all end in notifyRefundParams. From
 * there onPosRefundCheck may run third-party POS refunds one request at a time before
 * notifyOrDismiss delivers the params and closes the dialog. The scanner listener is registered
 * when the dialog is shown and reset in dismiss.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.RefundMulitPayAdapter;
import com.talvatia.pay.saas.adapter.RefundProductAdapter;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.OrderPayGroupModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.model.refund.RefundBaseModel;
import com.talvatia.pay.saas.model.refund.RefundProductModel;
import com.talvatia.pay.saas.model.refund.RefundTitleModel;
import com.talvatia.pay.saas.params.RufendOrderParams;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.thirdPay.OnThirdPayListener;
import com.talvatia.pay.saas.thirdPay.ThirdOrderPayManager;
import com.talvatia.pay.saas.thirdPay.ThirdPayAction;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdPay.ThirdPayParams;
import com.talvatia.pay.saas.thirdPay.work.BaseThirdPayWork;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.RemarkLayout;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the click listener for the cancel button, the confirm button and the refund amount
 * field. All refund state lives in fields that showUI resets on each show.
 */
public class OrderRefundDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "OrderRefundDialog";
    /**
     * Mirrored into canBackStock on submit. It is hidden and forced on when the
     * refund-and-return-stock verify action requires shop confirmation.
     */
    CheckBox backStockCb;

    /**
     * Visible only when refundPaySsn is empty. Its visibility also decides the full-refund dialog
     * height: 350 dp when shown, 300 dp when hidden.
     */
    View printLayout;
    /**
     * 退货
     */
    CheckBox printBackRb;
    /**
     * Copied into isPrintTicket by notifyRefundParams.
     */
    CheckBox printTicketCb;
    /**
     * Shown only for third-party POS orders. When checked, onPosRefundCheck skips every POS refund
     * call and marks all requests as already refunded.
     */
    CheckBox posRefundCb;
    TextView amtTv, refundAmtTv, refundTitleTv;
    TextView titleTv;
    /**
     * A TextView, not an editor: a click opens the numeric keyboard. submitOrderModel parses its
     * text as the refund amount when it is visible.
     */
    TextView refundAmtEt;
    RadioButton refundCustomRb, refundAllRb;
    RadioGroup refundTypeRg;
    View rootView;
    OrderModel orderModel;
    RemarkLayout remarkTv;

    private RefundMulitPayAdapter mulitPayAdapter;
    private RefundProductAdapter refundProductAdapter;
    ArrayAdapter<String> remarkAdapter;

    /**
     * Amount in the money unit formatted by formatSymbolMoneyFen. showUI recomputes it as the
     * order's real pay amount, the sum of group totals, or the sum of refundable pay records. It
     * also serves as the keyboard maximum and as the cap applied in itemListener.
     */
    long payAmt;

    /**
     * Pay batch numbers of product groups that cannot be partly refunded. Scanning never checks
     * products in these groups, and the set is handed to the product adapter.
     */
    private Set<String> noCanPartRefundSet = new HashSet<>();
    /**
     * Pay serials whose POS refund succeeded while this dialog was open. It is never cleared, so a
     * second confirm after a failed run does not refund those payments again.
     */
    private Set<String> posRefundDoneSsnSet = new HashSet<>();
    /**
     * Holds both product rows (type 1, RefundProductModel) and other rows such as group titles.
     * The same instance is given to refundProductAdapter, so edits here change the adapter's data.
     */
    private List<RefundBaseModel> list = new ArrayList<>();
    /**
     * Refundable pay records built by loadMulitPayList. The adapter writes each record's checked
     * flag and customerRefundAmt, and the submit methods read them back.
     */
    private List<OrderPayModel> multiPayList = new ArrayList<>();
    private ListView payTypeListView, productListView;
    /**
     * A non-empty value hides the print options. For product multi-pay orders it also forces a
     * custom refund with rows preselected.
     */
    private String refundPaySsn;
    /**
     * 是否多个支付方式退款
     */
    private boolean isMultiRefund = false;
    /**
     * True when the order has an extra pay amount and neither its main nor its extra pay type is
     * in NO_PART_REFUND_PAYLIST.
     */
    private boolean isExtPayTypeRefund = false;
    private boolean canPartRefund;
    /**
     * Product selection changes the refund amount only when the order is neither an extra-pay-type
     * refund nor a multi-pay or third-party POS order.
     */
    private boolean isProductChangeRefundAmt = true;
    private OnRefundDialogListener onConfirmListener;
    /**
     * Set only by the Context-only constructor. The POS confirmation warning dialog uses it.
     */
    private Activity activity;

    /**
     * Casts the context to Activity, so a non-Activity context throws ClassCastException here.
     */
    public OrderRefundDialog(Context context) {
        super(context, R.style.fullDialog);
        activity = (Activity) context;
    }

    /**
     * Uses the given theme and does not record an Activity.
     */
    public OrderRefundDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Passes the cancel settings to the base dialog and does not record an Activity.
     */
    protected OrderRefundDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Inflates the layout and wires the views. Order data is read later, when the dialog is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_refund_layout);
        init();
    }

    /**
     * Stores the order and the refund options, then rebuilds the product rows from the order's
     * refundable detail list. For product multi-pay orders showUI replaces these rows with grouped
     * rows.
     */
    public void setOrderModel(OrderModel orderModel, String refundPaySsn, boolean canPartRefund) {
        this.orderModel = orderModel;
        this.refundPaySsn = refundPaySsn;
        this.canPartRefund = canPartRefund;
        list.clear();

        for (OrderProductModel orderProductModel : orderModel.getCanReundDetailList()) {
            list.add(new RefundProductModel(orderProductModel));
        }
    }

    /**
     * Binds views and listeners once. The refund-type listener and showUI rely on these fields
     * being non-null.
     */
    private void init() {
        rootView = findViewById(R.id.rootView);
        amtTv = findViewById(R.id.amtTv);
        refundAmtEt = findViewById(R.id.refundAmtEt);
        refundAmtEt.setOnClickListener(this);
        titleTv = findViewById(R.id.titleTv);
        refundTitleTv = findViewById(R.id.refundTitleTv);
        backStockCb = findViewById(R.id.backStockCb);
        printLayout = findViewById(R.id.printLayout);
        printBackRb = findViewById(R.id.printBackRb);
        // Retail builds never offer the return-slip print.
        if (SettingConst.isRetailApp) {
            printBackRb.setChecked(false);
            printBackRb.setVisibility(View.GONE);
        }
        printTicketCb = findViewById(R.id.printTicketCb);
        posRefundCb = findViewById(R.id.posRefundCb);
        // Starts unchecked so that POS refunds are attempted unless the operator confirms
        // otherwise.
        posRefundCb.setChecked(false);
        posRefundCb.setOnClickListener(onPosRefundClickListener);
        refundAmtTv = findViewById(R.id.refundAmtTv);
        productListView = findViewById(R.id.productListView);
        // The adapter gets the same list instance, so the clear and add calls in showUI affect its
        // rows directly.
        refundProductAdapter = new RefundProductAdapter(getContext());
        refundProductAdapter.setList(list);
        refundProductAdapter.setListener(itemListener);
        productListView.setAdapter(refundProductAdapter);
        payTypeListView = findViewById(R.id.payTypeListView);
        mulitPayAdapter = new RefundMulitPayAdapter(getContext());
        mulitPayAdapter.setListener(multiPayListener);
        payTypeListView.setAdapter(mulitPayAdapter);
        backStockCb.setOnCheckedChangeListener(onCheckedChangeListener);
        refundAllRb = findViewById(R.id.refundAllRb);
        refundCustomRb = findViewById(R.id.refundCustomRb);
        // With the PH country setting only a full refund can be chosen.
        if (SettingConst.isCountryPH) {
            refundCustomRb.setVisibility(View.GONE);
        }
        refundTypeRg = findViewById(R.id.refundTypeRg);
        // Default state of the mode selector; showUI switches it when partial refunds are not
        // allowed.
        titleTv.setVisibility(View.GONE);
        refundTypeRg.setVisibility(View.VISIBLE);
        // Rebuilds the layout whenever the full or custom refund option is selected, then
        // refreshes the multi-pay total.
        refundTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean isMultiPayType = orderModel.isPayTypeMultiPay();
                switch (checkedId) {
                    case R.id.refundAllRb:
                        // Full refund shows no amount field and no lists and removes item clicks,
                        // because the amount is the whole paid amount.
                        rootView.getLayoutParams().height = AppInfoUtils.dipToPx(printLayout.getVisibility() == View.VISIBLE ? 350 : 300);
                        refundAmtEt.setVisibility(View.GONE);
                        refundAmtEt.setEnabled(false);
                        refundAmtTv.setVisibility(View.GONE);
                        productListView.setVisibility(View.GONE);
                        payTypeListView.setVisibility(View.GONE);
                        productListView.setOnItemClickListener(null);
                        payTypeListView.setOnItemClickListener(null);
                        break;
                    case R.id.refundCustomRb:
                        // Custom refund uses nearly the whole screen height, leaving 40 dp.
                        rootView.getLayoutParams().height = AppInfoUtils.heightPs - AppInfoUtils.dipToPx(40);
                        productListView.setVisibility(View.VISIBLE);

                        // When nothing was paid the amount is fixed at "0". The early return skips
                        // the pay record list and updateMulitAmt.
                        if (payAmt < 1) {
                            refundAmtEt.setEnabled(false);
                            refundAmtEt.setText("0");
                            refundAmtTv.setVisibility(View.GONE);
                            return;
                        } else {
                            // A single payment that is not product multi-pay gets an editable
                            // amount field. Otherwise the amount is shown as a read-only total
                            // label.
                            if (!orderModel.isProductMultiPay() && !isMultiPayType) {
                                refundAmtTv.setVisibility(View.GONE);
                                refundAmtEt.setEnabled(true);
                                refundAmtEt.setVisibility(View.VISIBLE);
                            } else {
                                refundAmtTv.setVisibility(View.VISIBLE);
                                refundAmtEt.setEnabled(false);
                                refundAmtEt.setVisibility(View.GONE);
                            }
                        }

                        // For these orders the amount comes from the selected pay records, so the
                        // record list is shown and the field is disabled.
                        if (isExtPayTypeRefund || isMultiPayType || isMultiRefund || ThirdOrderPayManager.getInstance().isThirdPos(orderModel)) {
                            payTypeListView.setVisibility(View.VISIBLE);
                            refundAmtEt.setEnabled(false);
                        }
                        break;
                }

                // Recomputes the total from multiPayList for both options, using all records for a
                // full refund and only checked ones for a custom refund.
                if (isMultiPayType || isExtPayTypeRefund || isMultiRefund) {
                    updateMulitAmt();
                }
            }
        });
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        remarkTv = findViewById(R.id.remarkTv);
        remarkTv.initData("02", "");
        // showUI runs on every show and may dismiss the dialog. The isShowing check keeps the
        // scanner listener from being registered on a dialog that is already closing.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                showUI();
                if (isShowing()) {
                    InputScannerManager.getInstance().setOnScannerListener(true, onScannerListener);
                }
            }
        });

        // When the verify action needs shop confirmation, stock is always returned and the
        // operator cannot change it.
        VerifyMenuModel verifyMenuModel = ActivityManager.getInstance().getVerifyAction(VerifyAction.REFUND_AND_RETURN_STOCK);
        if (verifyMenuModel != null && verifyMenuModel.isShopConfirm()) {
            backStockCb.setVisibility(View.GONE);
            backStockCb.setChecked(true);
        } else {
            backStockCb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Key events that the scanner manager consumes never reach the dialog's views.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (InputScannerManager.getInstance().dialogKeyCode(event)) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Resets the scanner listener registered in onShow. Every close path runs this, including the
     * early dismiss in showUI and notifyOrDismiss.
     */
    @Override
    public void dismiss() {
        InputScannerManager.getInstance().resetScanListener();
        super.dismiss();
    }

    /**
     * 扫码枪事件监听
     */
    private OnScannerListener onScannerListener = new OnScannerListener() {
        @Override
        public void onScannerResult(String barCode) {
            if (TextUtils.isEmpty(barCode)) {
                return;//扫码结果为空
            }
            XLog.d(TAG + " 扫码结果=" + barCode);
            onScanBarCode(barCode);
        }
    };

    /**
     * 通过扫码枪 商品条码 勾选对应退款商品
     *
     * @param barCode 条形码
     */
    private void onScanBarCode(String barCode) {
        if (productListView.getVisibility() != View.VISIBLE || list.isEmpty()) {
            return;
        }

        int firstIndex = -1;
        boolean flag = false;
        boolean hasFound = false;
        Set<Long> goodsIdSet = null;
        RefundBaseModel refundBaseModel = null;
        for (int i = 0; i < list.size(); i++) {
            refundBaseModel = list.get(i);
            // Only type 1 rows are cast to RefundProductModel; every other row is skipped.
            if (refundBaseModel.getType() != 1) {
                continue;
            }

            RefundProductModel refundProductModel = (RefundProductModel) refundBaseModel;
            OrderProductModel orderProductModel = refundProductModel.getModel();
            flag = TextUtils.equals(barCode, orderProductModel.getGoodsBarCode());

            if (!flag) {//通过条码找不到购物车中的商品，找出条码对应的商品
                if (goodsIdSet == null) {
                    goodsIdSet = getGoodsIdSetByBarCode(barCode);
                }

                flag = goodsIdSet.contains(orderProductModel.getGoodsId());
            }

            if (flag) {
                if (firstIndex < 0) {
                    firstIndex = i;
                }

                OrderPayModel payModel = refundProductModel.getOrderPayModel();

                // A product with no pay record can always be selected; otherwise its pay batch
                // must not be in noCanPartRefundSet.
                if (payModel == null || !noCanPartRefundSet.contains(payModel.getPayBatchNo())) {//不是选中不可退款项
                    // Rows that are already checked are left alone, so scanning the same code
                    // twice does not change them.
                    if (!refundProductAdapter.isProductChecked(i)) {//不能是已经被勾选的
                        refundProductAdapter.setSelectIndex(i);
                    }
                }
                // Counts as found even when the row was blocked, so the toast appears only when no
                // row matches the code.
                hasFound = true;
            }
        }

        if (!hasFound) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.no_barcode_product));
            XLog.d(TAG + " 扫码未找到可退款的商品 条码=" + barCode);
            return;
        }

        // The adapter is refreshed once after all rows have been updated.
        refundProductAdapter.notifyDataSetChanged();
        productListView.setSelection(firstIndex);
        XLog.d(TAG + " 扫码勾选退款商品 条码=" + barCode + " 下标=" + firstIndex);
    }

    /**
     * 通过商品条码 找出本地对应的商品id
     *
     * @param barCode
     */
    private Set<Long> getGoodsIdSetByBarCode(String barCode) {
        Set<Long> goodsIdSet = new HashSet<>();
        List<ProductModel> list = SqliteProductManager.getInstance().getProductWithBarcode(barCode, AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES);
        if (list == null) {
            return goodsIdSet;
        }

        for (ProductModel model : list) {
            goodsIdSet.add(model.getGoodsId());
        }

        return goodsIdSet;
    }

    /**
     * Resets all refund state from orderModel and picks a mode: product multi-pay groups, pay-type
     * multi-pay or third-party POS records, or a single payment with optional extra or
     * multi-refund records. Each mode sets payAmt, the title, the amount controls and the adapter
     * rows; the amount label is updated last.
     */
    private void showUI() {
        // Heavy orders never print the return slip by default.
        if (orderModel.isHeavyOrder()) {
            printBackRb.setChecked(false);
        }
        printLayout.setVisibility(TextUtils.isEmpty(refundPaySsn) ? View.VISIBLE : View.GONE);
        posRefundCb.setChecked(false);

        // isMultiPayType is a 0/1 flag. productMultiPayType holds View.VISIBLE or View.GONE and is
        // compared against VISIBLE as a boolean.
        int isMultiPayType = 0, productMultiPayType = 0;
        boolean isThirdPos = ThirdOrderPayManager.getInstance().isThirdPos(orderModel);
        posRefundCb.setVisibility(isThirdPos ? View.VISIBLE : View.GONE);
        productMultiPayType = orderModel.isProductMultiPay() ? View.VISIBLE : View.GONE;
        if (orderModel.isPayTypeMultiPay() || isThirdPos) {
            isMultiPayType = 1;
        }

        // Multi-record refund applies to refund orders that are not product multi-pay.
        isMultiRefund = orderModel.isRefundOrder() && productMultiPayType != View.VISIBLE;
        payAmt = orderModel.realPayAmt();
        isExtPayTypeRefund = orderModel.getPayAmtExtra() > 0 &&
                !DataConstants.SSPayType.NO_PART_REFUND_PAYLIST.contains(orderModel.getPayType()) &&
                !DataConstants.SSPayType.NO_PART_REFUND_PAYLIST.contains(orderModel.getPayTypeExtra());
        // Must be computed after isExtPayTypeRefund, which it depends on.
        isProductChangeRefundAmt = !isExtPayTypeRefund && isMultiPayType == 0;
        // Each show starts from a full refund and a hidden pay record list.
        refundTypeRg.check(R.id.refundAllRb);
        payTypeListView.setVisibility(View.GONE);

        // When partial refunds are not allowed, the mode selector is replaced by a plain title and
        // no product rows are shown.
        if (!canPartRefund) {
            refundTypeRg.setVisibility(View.GONE);
            titleTv.setVisibility(View.VISIBLE);
            refundTypeRg.setEnabled(false);
            productListView.setVisibility(View.GONE);
        }

        refundTitleTv.setText(I18nUtils.getString(R.string.ding_dan_tui_kuan));
        // Cleared before the product multi-pay branch rebuilds it, so groups from an earlier show
        // do not linger.
        noCanPartRefundSet.clear();


        // Product multi-pay: groups are keyed by pay batch number. An empty or null group map
        // shows a toast and dismisses the dialog, and the return skips the rest of the setup.
        if (productMultiPayType == View.VISIBLE) {
            Map<String, OrderPayGroupModel> payGroupmap = CartHelps.getOrderPayGroupMap(orderModel, refundPaySsn);

            if (payGroupmap == null || payGroupmap.size() < 1) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_zhi_chi_de_tui_kuan_i));
                dismiss();
                return;
            }

            String payGroupStr = I18nUtils.getString(R.string.ding_dan_tui_kuan_fduo_ci_zhi_fu_shang_pin);
            refundTitleTv.setText(payGroupStr);
            refundProductAdapter.setOrderPayGroupModelMap(payGroupmap);

            // payAmt becomes the sum of the group totals. Example: groups of 3000 and 2000 give
            // 5000.
            payAmt = 0;
            boolean isRefundUnknow = !TextUtils.isEmpty(refundPaySsn);
            // An unknown refund, an order that can still be paid, or a failed payment is forced
            // into a custom refund with the selector hidden.
            if (isRefundUnknow || orderModel.isCanPay() || orderModel.isPayNotSuccess()) {
                refundTypeRg.check(R.id.refundCustomRb);
                refundTypeRg.setVisibility(View.GONE);
                titleTv.setVisibility(View.VISIBLE);
            }
            refundAmtEt.setEnabled(false);
            refundAmtEt.setVisibility(View.GONE);
            refundAmtTv.setVisibility(View.VISIBLE);

            // Rebuilt as a title row followed by that group's product rows. Example: groups G1
            // with two products and G2 with one give [T1, P, P, T2, P].
            list.clear();

            for (String payBatchNo : payGroupmap.keySet()) {
                OrderPayGroupModel payGroupModel = payGroupmap.get(payBatchNo);
                payAmt += payGroupModel.totalPayAmt;

                if (!payGroupModel.isCanPartRefund()) {
                    noCanPartRefundSet.add(payGroupModel.payBatchNo);
                }

                RefundTitleModel refundTitleModel = new RefundTitleModel(payGroupModel);
                list.add(refundTitleModel);
                list.addAll(payGroupModel.orderProductList);
            }

            // For an unknown refund, rows 1 to size-1 are preselected when every group allows
            // partial refund; this includes later title rows. Otherwise only row 0 is selected.
            // Example: five rows give {1, 2, 3, 4}.
            if (isRefundUnknow) {//多次支付退款未知的
                Set<Integer> set = new HashSet<>();//全部选择
                refundTitleTv.setText(I18nUtils.getString(R.string.ding_dan_tui_kuan_fbu_fen_tui_kuan));

                if (noCanPartRefundSet.size() < 1) {
                    for (int index = 1; index < list.size(); index++) {
                        set.add(index);
                    }
                } else {
                    set.add(0);
                }

                refundProductAdapter.setSelectProductIndexSet(set);
            }
            refundProductAdapter.setNoCanPartRefundSet(noCanPartRefundSet);
        } else if (isMultiPayType != 0) {
            refundTitleTv.setText(I18nUtils.getString(R.string.ding_dan_tui_kuan_fduo_ci_zhi_fu));
            loadMulitPayList(false);
        } else {
            // A zero payment relabels both options. A payment with an extra amount gets the
            // combined-payment title.
            if (payAmt < 1) {
                refundCustomRb.setText(I18nUtils.getString(R.string.dialogs_cancel_not_amt));
                refundAllRb.setText(I18nUtils.getString(R.string.quan_e_tui_kuan));
            } else if (orderModel.getPayAmtExtra() > 0) {
                refundTitleTv.setText(I18nUtils.getString(R.string.ding_dan_tui_kuan_fzu_he_zhi_fu));
            }

            // Extra-pay-type and multi-record refunds list the records already checked, so a
            // custom refund starts with all of them selected.
            if (isExtPayTypeRefund || isMultiRefund) {
                loadMulitPayList(true);
            }
        }

        // Runs on every path except the early dismiss, so the adapter and the paid-amount label
        // always reflect the branch taken.
        refundProductAdapter.setList(list);
        amtTv.setText(I18nUtils.getString(R.string.shi_shou_jin_e_b_1) + StringHelp.formatSymbolMoneyFen(payAmt));
    }


    /**
     * Copies the order's pay records and drops those that cannot be refunded. Each remaining
     * record is reset to the given checked state, with a range from 0 to its real pay amount and
     * that full amount as the refund. The records themselves are shared with orderModel, so these
     * writes change them too. Example: refundable records of 3000 and 2000 plus one blocked record
     * give payAmt 5000.
     */
    private void loadMulitPayList(boolean isNeedCheck) {
        multiPayList = new ArrayList<>(orderModel.getPayRecordList());
        Iterator<OrderPayModel> iterator = multiPayList.iterator();
        payAmt = 0l;
        while (iterator.hasNext()) {
            OrderPayModel model = iterator.next();
            if (!model.isCanRefund(true)) {
                iterator.remove();
                continue;
            }
            model.checked = isNeedCheck;
            model.minPayAmt = 0L;
            model.maxPayAmt = model.customerRefundAmt = model.getRealPayAmt();
            payAmt += model.getRealPayAmt();
        }
        mulitPayAdapter.setList(multiPayList);
    }


    /**
     * Confirm is routed by order type: product multi-pay is checked first, then pay-type
     * multi-pay. Everything else, including third-party POS orders without pay-type multi-pay,
     * goes to submitOrderModel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBtn:
                dismiss();
                break;
            case R.id.confirmBtn:
                if (orderModel.isProductMultiPay()) {
                    submitMorePayOrderModel();
                } else if (orderModel.isPayTypeMultiPay()) {
                    submitMulitOrderModel();
                } else {
                    submitOrderModel();
                }
                break;
            case R.id.refundAmtEt:
                // With the PH country setting the amount cannot be edited.
                if (SettingConst.isCountryPH) {
                    return;
                }

                // The keyboard is capped at payAmt. The confirmed value is only logged here;
                // submitOrderModel later reads the amount back from refundAmtEt's text.
                AppViewManager.getInstance().getNumKeyConfig().reset().setMaxValue(StringHelp.formatMoneyFen(payAmt)).setInputType(KeyboardConfig.TextInputType.AMT);
                AppViewManager.getInstance().showNumKeyBoard(refundAmtEt, refundAmtEt, new OnKeyboardListener() {
                    @Override
                    public void onKeyboardConfirm(String str) {
                        super.onKeyboardConfirm(str);
                        long amt = AmtHelps.strToAmt(str).longValue();
                        XLog.d(TAG + " 修改订单退款金额=" + amt + " orderModel=" + orderModel);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 获取备注
     *
     * @return
     */
    private String getCancelReason() {
        String reason = remarkTv.getSelectRemark();
        if (TextUtils.isEmpty(reason)) {
            reason = I18nUtils.getString(R.string.mei_you_tui_kuan_yuan_yin);
        }

        return reason;
    }

    /**
     * 部分商品退款
     */
    private void submitMorePayOrderModel() {
        String reason = getCancelReason();

        RufendOrderParams rufendOrderParams = new RufendOrderParams();
        rufendOrderParams.orderNo = orderModel.getOrderNoStr();
        rufendOrderParams.canBackStock = backStockCb.isChecked();
        rufendOrderParams.cancelReason = getCancelReason();
        rufendOrderParams.orderModel = orderModel;
        rufendOrderParams.removeDetailList = refundProductAdapter.getRemoveDetailList(refundAllRb.isChecked());
        // Clears the default request list; the custom branch may replace it entirely, in which
        // case it can be null.
        rufendOrderParams.batchRefundList.clear();
        rufendOrderParams.refundAmt = 0;

        if (refundAllRb.isChecked()) {
            for (OrderPayModel payModel : orderModel.getPayRecordList()) {
                if ((isMultiRefund ? payModel.getRealPayAmt() < 1 : !payModel.isCanRefund())) {
                    continue;
                }

                RufendOrderParams.BackPartDishesReq backPartDishesReq = new RufendOrderParams.BackPartDishesReq();
                backPartDishesReq.isOnlyRefund = false;
                backPartDishesReq.refundAmt = payModel.getCanRefundAmt(isMultiRefund);
                backPartDishesReq.canRefundAmt = payModel.getRealPayAmt();
                backPartDishesReq.payType = payModel.getPayType();
                backPartDishesReq.cancelReason = reason;
                backPartDishesReq.paySnn = payModel.getPaySsn();
                backPartDishesReq.payBatchNo = payModel.getPayBatchNo();
                backPartDishesReq.thirdPaySsn = payModel.getThirdPaySsn();
                rufendOrderParams.batchRefundList.add(backPartDishesReq);
                rufendOrderParams.refundAmt += backPartDishesReq.refundAmt;
            }
        } else {
            rufendOrderParams.batchRefundList = refundProductAdapter.getBackPartDishesReqs(rufendOrderParams.cancelReason);

            if (rufendOrderParams.batchRefundList != null) {
                for (RufendOrderParams.BackPartDishesReq backPartDishesReq : rufendOrderParams.batchRefundList) {
                    rufendOrderParams.refundAmt += backPartDishesReq.refundAmt;
                }
            }

            //多次支付部分退款必须选择商品
            if (orderModel.isProductMultiPay()) {
                if (rufendOrderParams.batchRefundList == null || rufendOrderParams.batchRefundList.size() < 1) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_liu_shui_hao_jin_xing_zhi_fu_i));
                    return;
                }
            }
        }

        Log.d(TAG, "submitMorePayOrderModel payAmt=" + payAmt + " params.refundAmt=" + rufendOrderParams.refundAmt);
        notifyRefundParams(rufendOrderParams);
    }

    /**
     * 多次支付部分退款
     */
    private void submitMulitOrderModel() {
        // An enabled but empty amount field shows the field's hint as a toast.
        if (refundAmtEt.isEnabled() && refundAmtEt.getText().length() < 1) {
            AppInfoUtils.toast(refundAmtEt.getHint());
            return;
        }
        String reason = getCancelReason();

        RufendOrderParams rufendOrderParams = new RufendOrderParams();
        rufendOrderParams.orderNo = orderModel.getOrderNoStr();
        rufendOrderParams.canBackStock = backStockCb.isChecked();
        rufendOrderParams.cancelReason = reason;
        rufendOrderParams.orderModel = orderModel;
        rufendOrderParams.removeDetailList = refundProductAdapter.getRemoveDetailList(refundAllRb.isChecked());
        rufendOrderParams.batchRefundList.clear();
        rufendOrderParams.refundAmt = 0l;

        boolean isSelect = refundCustomRb.isChecked();
        for (OrderPayModel payModel : multiPayList) {
            if (!isSelect || payModel.checked) {
                RufendOrderParams.BackPartDishesReq backPartDishesReq = new RufendOrderParams.BackPartDishesReq();
                backPartDishesReq.isOnlyRefund = false;
                backPartDishesReq.payType = payModel.getPayType();
                backPartDishesReq.cancelReason = reason;
                backPartDishesReq.paySnn = payModel.getPaySsn();
                backPartDishesReq.payBatchNo = payModel.getPayBatchNo();
                backPartDishesReq.thirdPaySsn = payModel.getThirdPaySsn();
                backPartDishesReq.refundAmt = isSelect ? payModel.customerRefundAmt : payModel.getRealPayAmt();
                backPartDishesReq.canRefundAmt = payModel.getRealPayAmt();
                rufendOrderParams.refundAmt += backPartDishesReq.refundAmt;
                rufendOrderParams.batchRefundList.add(backPartDishesReq);
            }
        }

        rufendOrderParams.isOnlyRefund = rufendOrderParams.refundAmt == 0;
        // A custom refund with no record checked is rejected before anything is sent.
        if (isSelect && rufendOrderParams.batchRefundList.size() < 1) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_liu_shui_hao_jin_xing_zhi_fu_i));
            return;
        }

        Log.d(TAG, "submitMulitOrderModel payAmt=" + payAmt + " params.refundAmt=" + rufendOrderParams.refundAmt);
        notifyRefundParams(rufendOrderParams);
    }

    /**
     * 订单主流水退款
     */
    private void submitOrderModel() {
        if (refundAmtEt.isEnabled() && refundAmtEt.getText().length() < 1) {
            AppInfoUtils.toast(refundAmtEt.getHint());
            return;
        }

        String reason = getCancelReason();
        long refundAmt = payAmt;
        boolean isOnlyRefund = false;

        if (refundAmtEt.getVisibility() == View.VISIBLE) {
            refundAmt = AmtHelps.strToAmt(refundAmtEt.getText().toString()).longValue();
            isOnlyRefund = refundAmt == 0;
        }

        RufendOrderParams rufendOrderParams = new RufendOrderParams();
        rufendOrderParams.orderNo = orderModel.getOrderNoStr();
        rufendOrderParams.canBackStock = backStockCb.isChecked();
        rufendOrderParams.cancelReason = reason;
        rufendOrderParams.refundAmt = refundAmt;
        rufendOrderParams.orderModel = orderModel;
        rufendOrderParams.isOnlyRefund = isOnlyRefund;
        rufendOrderParams.removeDetailList = refundProductAdapter.getRemoveDetailList(refundAllRb.isChecked());
        rufendOrderParams.batchRefundList.clear();

        if (isExtPayTypeRefund || isMultiRefund || ThirdOrderPayManager.getInstance().isThirdPos(orderModel)) {
            boolean isSelect = refundCustomRb.isChecked();
            for (OrderPayModel payModel : multiPayList) {
                if (!isSelect || payModel.checked) {
                    RufendOrderParams.BackPartDishesReq backPartDishesReq = new RufendOrderParams.BackPartDishesReq();
                    backPartDishesReq.isOnlyRefund = false;
                    // For a custom refund, an extra-pay-type refund uses each record's own
                    // customer amount. Otherwise every selected record is given the whole
                    // order-level refundAmt.
                    if (isSelect) {
                        if (isExtPayTypeRefund) {//订单主交易退款
                            backPartDishesReq.refundAmt = payModel.customerRefundAmt;
                        } else {//三方支付重复退款
                            backPartDishesReq.refundAmt = rufendOrderParams.refundAmt;
                        }
                    } else {
                        // A full refund sends each record at its real pay amount.
                        backPartDishesReq.refundAmt = payModel.getRealPayAmt();
                    }
                    backPartDishesReq.canRefundAmt = payModel.getRealPayAmt();
                    backPartDishesReq.payType = payModel.getPayType();
                    backPartDishesReq.cancelReason = reason;
                    backPartDishesReq.paySnn = payModel.getPaySsn();
                    backPartDishesReq.payBatchNo = payModel.getPayBatchNo();
                    backPartDishesReq.thirdPaySsn = payModel.getThirdPaySsn();
                    rufendOrderParams.batchRefundList.add(backPartDishesReq);
                }
            }

            if (rufendOrderParams.batchRefundList.size() < 1) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_liu_shui_ji_lu_tui_kuan));
                return;
            }
        }
        Log.d(TAG, "submitOrderModel payAmt=" + payAmt + " params.refundAmt=" + rufendOrderParams.refundAmt);
        notifyRefundParams(rufendOrderParams);
    }

    /**
     * 通知退款参数
     *
     * @param rufendOrderParams
     */
    private void notifyRefundParams(RufendOrderParams rufendOrderParams) {
        if (isMultiRefund && rufendOrderParams.refundAmt < 1) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.tui_kuan_jin_e_you_wu_dqing_jian_cha_ding_dan_i));
            return;
        }

        if (isMultiRefund) {
            rufendOrderParams.supportMultiRefund = "00";
        }

        rufendOrderParams.isPrintTicket = printTicketCb.isChecked();
        rufendOrderParams.isPrintBackTicket = printBackRb.isChecked();
        onPosRefundCheck(rufendOrderParams);
    }

    /***************************************************POS机托管退货 STR*******************************************************/
    private void onPosRefundCheck(RufendOrderParams rufendOrderParams) {
        if (posRefundCb.isChecked()) {
            XLog.d(TAG + " 已确认POS端退款完成，跳过POS退款检测");
            rufendOrderParams.posRefundDone = true;

            for (RufendOrderParams.BackPartDishesReq childReq : rufendOrderParams.batchRefundList) {
                childReq.posRefundDone = true;
            }

            notifyOrDismiss(rufendOrderParams);
            return;
        }
        //没有确认退款，继续向第三方发送退款请求
        RufendOrderParams.BackPartDishesReq thridPayChildReq = null;
        ThirdPayParams thirdPayParams = null;
        for (RufendOrderParams.BackPartDishesReq childReq : rufendOrderParams.batchRefundList) {

            OrderPayModel orderPayModel = getOrderPayModel(childReq.paySnn);
            boolean isThirdPos = ThirdOrderPayManager.getInstance().isThirdPos(orderPayModel);
            // Re-marks requests refunded in an earlier attempt, because each confirm builds new
            // request objects.
            if (posRefundDoneSsnSet.contains(childReq.paySnn)) {
                childReq.posRefundDone = true;
            }

            // Requests already done, or that allow no POS refund and are not third-party POS
            // payments, need no local refund.
            if (childReq.posRefundDone || (!childReq.isCanPosRefund() && !isThirdPos)) {
                continue;
            }

            ThirdPayEnum thirdPayEnum = ThirdOrderPayManager.getInstance().getThirdPayEnum(orderPayModel);
            if (thirdPayEnum == null) {
                continue;
            }

            if (thirdPayEnum == ThirdPayEnum.THIRD_SOOBEY) {
                // For this platform a request is refunded locally only when its pay way is "15".
                if (!"15".equals(orderPayModel.getPayWay())) {//搜呗支付方式需要校验支付渠道
                    continue;
                }
            }

            ThirdPayParams payParams = buildRefundPayParams(thirdPayEnum, childReq, rufendOrderParams, orderPayModel);
            BaseThirdPayWork payWork = ThirdOrderPayManager.getInstance().getPayWorkInstance(thirdPayEnum);
            if (payWork == null) {
                continue;
            }

            // Settings are loaded before the applicability check, which depends on them.
            payWork.loadSettingModel();
            if (!payWork.isLocalRefundApplicable(payParams)) {
                continue;
            }

            thridPayChildReq = childReq;
            thirdPayParams = payParams;
            break;
        }

        if (thridPayChildReq != null) {
            onPosRefundWork(thridPayChildReq, rufendOrderParams, thirdPayParams);
            return;
        }

        notifyOrDismiss(rufendOrderParams);
    }

    /**
     * Linear search of the order's pay records by pay serial. Returns null when there is no order,
     * no record list or no match.
     */
    private OrderPayModel getOrderPayModel(String paySsn) {
        if (orderModel == null || orderModel.getPayRecordList() == null) {
            return null;
        }

        for (OrderPayModel orderPayModel : orderModel.getPayRecordList()) {
            if (TextUtils.equals(paySsn, orderPayModel.getPaySsn())) {
                return orderPayModel;
            }
        }

        return null;
    }

    /**
     * 创建退款需要的参数
     *
     * @param thirdPayEnum
     * @param childReq
     * @param rufendOrderParams
     * @return
     */
    private ThirdPayParams buildRefundPayParams(ThirdPayEnum thirdPayEnum, RufendOrderParams.BackPartDishesReq childReq, RufendOrderParams rufendOrderParams, OrderPayModel payModel) {
        ThirdPayParams thirdPayParams = new ThirdPayParams(thirdPayEnum, childReq.refundAmt, orderModel);
        thirdPayParams.refundReason = rufendOrderParams.cancelReason;
        thirdPayParams.transactionId = childReq.thirdPaySsn;

        if (payModel != null) {
            thirdPayParams.metadata.put("payTm", payModel.getPayTm());
            thirdPayParams.thirdChannelSsn = payModel.getThirdChannelSsn();
            thirdPayParams.originalPayChannel = payModel.getPayChannel();
        }

        return thirdPayParams;
    }

    /**
     * 执行POS端退款支付
     *
     * @param childReq
     * @param rufendOrderParams
     * @param thirdPayParams
     */
    private void onPosRefundWork(final RufendOrderParams.BackPartDishesReq childReq, final RufendOrderParams rufendOrderParams, ThirdPayParams thirdPayParams) {
        ThirdOrderPayManager.getInstance().goRefund(ActivityManager.getInstance().getCurrentActivity(), thirdPayParams, new OnThirdPayListener() {
            @Override
            public void onPayResult(ThirdPayAction action, ThirdPayEnum payPlat, HttpStatus retStatus) {
                if (!retStatus.success) {
                    DialogUtils.showAlert(ActivityManager.getInstance().getCurrentActivity(), retStatus.msg, null);
                } else {
                    childReq.posRefundDone = true;
                    posRefundDoneSsnSet.add(childReq.paySnn);
                    if (payPlat == ThirdPayEnum.THIRD_SOOBEY) {
                        rufendOrderParams.posRefundDone = true;
                    }
                    onPosRefundCheck(rufendOrderParams);
                }
            }
        });
    }

    /***************************************************POS机托管退货 END*******************************************************/

    /**
     * 通知退款确认并关闭弹窗
     *
     * @param rufendOrderParams
     */
    private void notifyOrDismiss(RufendOrderParams rufendOrderParams) {
        if (onConfirmListener != null) {
            onConfirmListener.onRefundConfirm(rufendOrderParams);
        }

        dismiss();
    }

    /**
     * posRefundCb 点击事件监听
     */
    private View.OnClickListener onPosRefundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!posRefundCb.isChecked()) {
                return;
            }

            posRefundCb.setChecked(false);
            DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.wen_xin_ti_shi), I18nUtils.getString(R.string.shi_fou_que_ren_poszhi_fu_yi_wan_cheng), null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    posRefundCb.setChecked(true);
                }
            });
        }
    };

    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            backStockCb.setChecked(isChecked);
        }
    };

    /**
     * The adapter reports the selected record total, which goes into both the label and the field
     * that submitOrderModel may parse.
     */
    private RefundMulitPayAdapter.SelectItemListener multiPayListener = new RefundMulitPayAdapter.SelectItemListener() {
        @Override
        public void callBack(long amount) {
            refundAmtTv.setText(I18nUtils.getString(R.string.history_order_refund_goods_amt) + StringHelp.formatSymbolMoneyFen(amount));
            refundAmtEt.setText(StringHelp.formatMoneyFen(amount));
        }
    };

    /**
     * A full refund sums every record's real pay amount; a custom refund sums the customer amounts
     * of checked records. Example: records 3000 checked at 1200 and 2000 unchecked give 1200 for a
     * custom refund and 5000 for a full refund.
     */
    private void updateMulitAmt() {
        long amt = 0;
        if (multiPayList != null) {
            for (OrderPayModel payModel : multiPayList) {
                if (refundAllRb.isChecked()) {
                    amt += payModel.getRealPayAmt();
                } else if (payModel.checked) {
                    amt += payModel.customerRefundAmt;
                }
            }
        }

        refundAmtTv.setText(I18nUtils.getString(R.string.history_order_refund_goods_amt) + StringHelp.formatSymbolMoneyFen(amt));
        refundAmtEt.setText(StringHelp.formatMoneyFen(amt));
    }

    /**
     * Turns the product selection total into the refund amount, but only in product-driven mode
     * and when more than 1 was paid. A total of 0 or less clears both fields, and a larger total
     * is capped at payAmt. Example: payAmt 5000 and a selection of 6200 show 5000.
     */
    RefundProductAdapter.SelectItemListener itemListener = new RefundProductAdapter.SelectItemListener() {
        @Override
        public void callBack(long amount) {
            if (!isProductChangeRefundAmt) {
                return;
            }

            if (payAmt > 1) {
                if (amount <= 0) {
                    refundAmtEt.setText("");
                    refundAmtTv.setText("");
                } else {
                    amount = amount > payAmt ? payAmt : amount;
                    refundAmtTv.setText(I18nUtils.getString(R.string.history_order_refund_goods_amt) + StringHelp.formatSymbolMoneyFen(amount));
                    refundAmtEt.setText(StringHelp.formatMoneyFen(amount));
                }
            }
        }
    };

    /**
     * The listener receives the built params once, just before the dialog closes.
     */
    public void setOnConfirmListener(OnRefundDialogListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Called with the completed refund params after any POS refunds have finished or been
     * confirmed.
     */
    public interface OnRefundDialogListener {
        void onRefundConfirm(RufendOrderParams params);
    }
}
