/*
 * A full-window payment dialog takes an order number, either typed on the on-screen numeric
 * keyboard or pushed in by the scanner listener, looks that order up, and then lets the cashier
 * choose a pay type and pay it. The input panel and the pay panel share the window, and whichever
 * is visible decides what the confirm, cancel and scan events do. If an order is passed in at
 * construction, the input step is skipped. A lookup flows from queryOrder to showPayView, then
 * fillPayViewData, then queryMemberInfo when the order has a member, then loadPayTypeList and
 * selectPayType. onPay then hands off to HeavyActionWork by pay type, and dismiss unregisters the
 * order and scanner listeners set up along the way.
 */
package com.talvatia.pay.saas.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.NewPayTypeAdapter;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnOrderChangeListener;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.listener.VipVerifyListener;
import com.talvatia.pay.saas.manager.HeavyActionWork;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.OrderDisManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.params.InputMemberQueryParams;
import com.talvatia.pay.saas.params.OrderGoPayParams;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 订单支付
 */
public class ScanPayOrderDialog extends BaseDialogFragment implements View.OnClickListener, OnScannerListener {

    /**
     * Current order; null in scan mode until a lookup succeeds, and reset to null when cancel
     * returns from the pay panel to the input panel.
     */
    OrderModel orderModel;

    View inputFlowLayout;
    TextView editText;

    View payFlowLayout;
    TextView orderNoTv;
    TextView orderTimeTv;
    View memberLayout;
    TextView memberInfoTv;
    TextView payAmtTv;
    GridView payTypeGridView;

    List<PayTypeModel> payTypeList = new ArrayList<>();
    NewPayTypeAdapter payTypeAdapter;

    HeavyActionWork heavyActionWork;

    /**
     * Time in milliseconds of the last completed member verification; it starts at 0, so the
     * six-hour check in onPay passes on the first balance payment.
     */
    long lastMemberVerityTime;
    /**
     * Set before a lookup request and cleared in its callback, so a second confirm or scan cannot
     * start a parallel lookup.
     */
    boolean isQuery = false;
    /**
     * Fixed at construction from whether an order was passed in; cancel on the pay panel then
     * closes the dialog instead of going back to input.
     */
    final boolean isDirectPayEntry;
    PayTypeModel selectPayTypeModel;
    Callback callback;
    /**
     * Member found for the current order; cleared on each fill, so a member from an earlier order
     * never carries over.
     */
    MemberInfoModel memberInfoModel;

    public ScanPayOrderDialog(OrderModel orderModel, Callback callback) {
        isFullWindow = true;
        isCanKeyBoard = false;
        this.orderModel = orderModel;
        isDirectPayEntry = this.orderModel != null;
        this.callback = callback;
    }

    @Override
    protected void initView() {
        // Created here because the order-over listener and every pay call below use this instance.
        heavyActionWork = new HeavyActionWork();
        inputFlowLayout = findViewById(R.id.inputFlowLayout);
        editText = findViewById(R.id.editText);
        payFlowLayout = findViewById(R.id.payFlowLayout);
        orderNoTv = findViewById(R.id.orderNoTv);
        orderTimeTv = findViewById(R.id.orderTimeTv);
        memberLayout = findViewById(R.id.memberLayout);
        memberInfoTv = findViewById(R.id.memberInfoTv);
        payAmtTv = findViewById(R.id.payAmtTv);
        payTypeGridView = findViewById(R.id.payTypeGridView);
        TextView cancelBtn = findViewById(R.id.cancelBtn);
        TextView confirmBtn = findViewById(R.id.confirmBtn);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        confirmBtn.setText(I18nUtils.getString(R.string.pay));
        payTypeAdapter = new NewPayTypeAdapter(activity);
        payTypeGridView.setAdapter(payTypeAdapter);
        payTypeGridView.setOnItemClickListener((parent, view, position, id) -> selectPayType(position));

        // Configures the keyboard for long-integer input with a confirm key, which the listener
        // below turns into a lookup.
        numKeyboardView.getConfig().reset().setShowConfirm(true).setInputType(KeyboardConfig.TextInputType.LONG);
        numKeyboardView.initView();
        numKeyboardView.setBackgroundResource(R.color.tran);

        numKeyboardView.setListenerTextView(editText, new OnKeyboardListener() {
            @Override
            public void onKeyboardConfirm(String data) {
                // The keyboard's confirm key does the same as the confirm button on the input
                // panel.
                super.onKeyboardConfirm(data);
                queryOrder();
            }
        });

        heavyActionWork.setOnOrderChangeListener(new OnOrderChangeListener() {
            @Override
            public void onOrderOver(OrderModel orderModel) {
                // Closes only when the finished order matches the one shown, so events for other
                // orders are ignored.
                if (ScanPayOrderDialog.this.orderModel != null && ScanPayOrderDialog.this.orderModel.getOrderNo() == orderModel.getOrderNo()) {
                    dismiss();
                }
            }

            @Override
            public void onOrderChange(OrderModel orderModel) {
            }
        });

        if (orderModel != null) {
            // Posted to the view's queue so showPayView runs after initView has returned and the
            // views are set up.
            payFlowLayout.post(new Runnable() {
                @Override
                public void run() {
                    showPayView();
                }
            });
        } else {
            showInputView();
        }
    }

    @Override
    public void dismiss() {
        // Both listeners are cleared before closing so this dialog no longer receives order pushes
        // or scans.
        OrderManager.getInstance().clearListenerInfo();
        InputScannerManager.getInstance().resetScanListener();
        super.dismiss();
    }

    private void showInputView() {
        // The scanner listener is registered only while the input panel is shown.
        InputScannerManager.getInstance().setOnScannerListener(this);
        inputFlowLayout.setVisibility(View.VISIBLE);
        payFlowLayout.setVisibility(View.GONE);
    }

    private void showPayView() {
        // Only orders reporting isDmfOrder reach the pay panel; any other order goes through
        // lightOrderPay, and on success the callback and dismiss close the dialog.
        if (orderModel == null || !orderModel.isDmfOrder()) {
            OrderDisManager.getInstance().lightOrderPay(orderModel, new OnDataListener() {
                @Override
                public void callBack(HttpStatus httpStatus) {
                    // On failure the dialog stays open and only shows the message.
                    if (!httpStatus.success) {
                        AppInfoUtils.toast(httpStatus.msg);
                        return;
                    }

                    if (callback != null) {
                        callback.onCallback(true, httpStatus.msg, orderModel);
                    }
                    AppViewManager.getInstance().goHomeLightIndex();
                    dismiss();
                }
            });
            return;
        }
        // The panels swap here, and from now on the confirm, cancel and scan handlers act in pay
        // mode.
        inputFlowLayout.setVisibility(View.GONE);
        payFlowLayout.setVisibility(View.VISIBLE);
        // Watches only this order number, and each pushed order update is passed to
        // heavyActionWork, whose order-over event can close the dialog.
        OrderManager.getInstance().setListenerOrderId(Arrays.asList(orderModel.getOrderNoStr()));
        OrderManager.getInstance().setOnOrderListener(new OrderManager.OnOrderListener() {
            @Override
            public void onOrderInfo(OrderModel orderModel) {
                heavyActionWork.overOrderModel(orderModel);
            }
        });
        fillPayViewData();
    }

    private void fillPayViewData() {
        if (orderModel == null) {
            return;
        }
        // Shows the order number followed by the product count, closed with a full-width bracket.
        orderNoTv.setText(orderModel.getOrderNo() + I18nUtils.getString(R.string.qshang_pin_shu_liang_b) + StringHelp.formatDoubleCount(orderModel.getProductCount()) + "）");
        orderTimeTv.setText(orderModel.getRecUpdTm());
        String nickName = orderModel.getMemberNickName();
        String phone = orderModel.getMemberPhone();
        if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(phone)) {
            memberLayout.setVisibility(View.GONE);
        } else {
            memberLayout.setVisibility(View.VISIBLE);

            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(nickName)) {
                stringBuilder.append(nickName);
            }
            // The phone is masked to its last four digits, so "13800001234" shows as "1234";
            // phones shorter than four characters are left out and only the nickname appears.
            if (!TextUtils.isEmpty(phone) && phone.length() >= 4) {
                phone = phone.substring(phone.length() - 4);
                stringBuilder.append(I18nUtils.getString(R.string.qwei_hao_b));
                stringBuilder.append(phone);
                stringBuilder.append("）");
            }
            memberInfoTv.setText(stringBuilder.toString());
        }
        // The pay amount is formatted with StringHelp.formatSymbolMoneyFen.
        payAmtTv.setText(StringHelp.formatSymbolMoneyFen(orderModel.getPayAmt()));
        // Cleared so that loadPayTypeList offers member pay only if this order's own member lookup
        // succeeds.
        memberInfoModel = null;
        if (TextUtils.isEmpty(orderModel.getMemberOpenId())) {
            loadPayTypeList();
        } else {
            // Pay types stay hidden, while still taking up space, until the member query returns
            // and loadPayTypeList shows them.
            payTypeGridView.setVisibility(View.INVISIBLE);
            queryMemberInfo();
        }
    }

    private void loadPayTypeList() {
        // Copied into a new list so that removing meal-assist pay types changes only this dialog's
        // list.
        payTypeList = new ArrayList<>(DataManager.getInstance().getPayTypeList(false, true, false));
        Iterator<PayTypeModel> iterator = payTypeList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isMealAssistPay()) {
                iterator.remove();
            }
        }

        if (memberInfoModel != null) {
            // Member pay goes at index 0, so the automatic selection below picks it when a member
            // was found.
            payTypeList.add(0, DataManager.getInstance().getMemberPayModel());
        }

        payTypeGridView.setVisibility(View.VISIBLE);
        payTypeAdapter.setDataList(payTypeList);
        payTypeAdapter.notifyDataSetChanged();

        // Reset first, so with an empty list nothing is selected and onPay asks the user to
        // choose.
        selectPayTypeModel = null;
        if (!payTypeList.isEmpty()) {
            selectPayType(0);
        }
    }

    private void queryMemberInfo() {
        if (orderModel == null || TextUtils.isEmpty(orderModel.getMemberOpenId())) {
            return;
        }
        InputMemberQueryParams params = new InputMemberQueryParams(orderModel);
        params.showProgress = false;
        params.isPayOrder = true;
        DataManager.getInstance().queryCustomerMultiPay(params, new OnDataListener<List<MemberInfoModel>>() {
            @Override
            public void callBack(HttpStatus<List<MemberInfoModel>> status) {
                // Only the first returned member is used; on failure or an empty result the pay
                // types still load, just without member pay.
                if (status.success && status.obj != null && !status.obj.isEmpty()) {
                    memberInfoModel = status.obj.get(0);
                }
                loadPayTypeList();
            }
        });
    }

    /**
     * Clears every check flag first, so exactly one pay type is marked; the index must be within
     * payTypeList.
     */
    private void selectPayType(int index) {
        for (PayTypeModel model : payTypeList) {
            model.check = false;
        }
        selectPayTypeModel = payTypeList.get(index);
        selectPayTypeModel.check = true;
        payTypeAdapter.notifyDataSetChanged();
    }

    private void queryOrder() {
        // Ignored while the pay panel is visible or a lookup is already in flight.
        if (payFlowLayout.getVisibility() == View.VISIBLE || isQuery) {
            return;
        }

        if (editText.getText().length() == 0) {
            // An empty input only shows the field's hint as a toast.
            AppInfoUtils.toast(editText.getHint());
            return;
        }
        isQuery = true;
        ActivityManager.getInstance().showDialog();
        String orderNoStr = editText.getText().toString().trim();
        // The "DMF" test runs on the raw text, before any prefix is stripped.
        boolean isDmfCode = orderNoStr.startsWith("DMF");
        orderNoStr = removeOrderPrefix(orderNoStr);
        DataManager.getInstance().queryThirdOrderInfo(orderNoStr, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                isQuery = false;
                if (!httpStatus.success) {
                    AppInfoUtils.toast(httpStatus.msg);
                    return;
                }
                orderModel = httpStatus.obj;
                // Text that began with "DMF" must resolve to an order reporting isDmfOrder;
                // otherwise the invalid face-pay code message is shown and the input panel stays.
                if (isDmfCode && (orderModel == null || !orderModel.isDmfOrder())) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.face_pay_qr_invalid));
                    return;
                }

                // CartHelps.checkScanPayOrder can stop the flow here before the pay panel opens.
                if (!CartHelps.checkScanPayOrder(orderModel, true)) {
                    return;
                }
                showPayView();
            }
        });
    }

    private String removeOrderPrefix(String orderNo) {
        // Only the first matching prefix in ORDER_PAY_PREFIX_LIST is stripped; with a
        // two-character prefix, a ten-character input leaves eight characters.
        for (String prefix : AppConst.ORDER_PAY_PREFIX_LIST) {
            if (orderNo.startsWith(prefix)) {
                return orderNo.substring(prefix.length());
            }
        }
        return orderNo;
    }

    private void onPay() {
        if (orderModel == null) {
            return;
        }
        if (selectPayTypeModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_zhi_fu_fang_shi));
            return;
        }
        // The account id is blanked on the order before the pay params are built from it.
        orderModel.setAccountId("");
        OrderGoPayParams params = new OrderGoPayParams(orderModel, memberInfoModel, 0L);
        params.setPayTypeModel(selectPayTypeModel);
        if (selectPayTypeModel.isBalance()) {
            if (memberInfoModel == null) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.hui_yuan_xin_xi_bu_cun_zai));
                return;
            }
            // Balance pay needs a balance of at least 1; a zero or negative balance is refused
            // before any verification.
            if (memberInfoModel.getBalance() < 1L) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.vip_toast_blance_not_pay));
                return;
            }
            // 支付安全验证
            boolean isVerity = memberInfoModel.isBalancePayNeedVerify();
            // 需要短信验证且距上次验证已超过6小时，则必须验证
            if (memberInfoModel.isbalancePayNeedSmsCode() && System.currentTimeMillis() - lastMemberVerityTime > 21600000L) {
                // 21600000 ms is 6 × 3600 × 1000. When an SMS code is required and more than that
                // has passed since the last verification, the verify dialog is forced even if
                // isBalancePayNeedVerify is false.
                isVerity = true;
            }
            if (isVerity) {
                memberInfoModel.isCustomerbefourPay = true;
                DialogUtils.showVipVerifyDialog(activity, memberInfoModel, orderModel.getPayAmt(), new VipVerifyListener() {
                    @Override
                    public void callback(String code, boolean isSms, boolean isOnline) {
                        // The time is recorded before paying, so later balance payments within six
                        // hours skip the SMS-forced check.
                        lastMemberVerityTime = System.currentTimeMillis();
                        orderPayWithMember(params);
                    }
                }, new DialogInterface.OnCancelListener() {
                    // Cancelling verification does nothing, so the pay panel stays open for
                    // another choice.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
            } else {
                orderPayWithMember(params);
            }
            return;
        }
        // POS and scan-list pay types hand off to heavyActionWork with no result callback here;
        // closing then depends on the order-over listener.
        if (selectPayTypeModel.isPosPay() || selectPayTypeModel.isScanListPay()) {
            heavyActionWork.orderPayWithScan(activity, null, params);
            return;
        }
        if (selectPayTypeModel.isCreditPay()) {
            heavyActionWork.orderPayWithCredit(params);
            return;
        }
        // Any remaining pay type is sent by its pay id, and the dialog closes only on success.
        params.payType = selectPayTypeModel.getPayId();
        heavyActionWork.orderPayWithPayType(params, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (!httpStatus.success) {
                    AppInfoUtils.toast(httpStatus.msg);
                    return;
                }
                dismiss();
            }
        });
    }

    /**
     * Shared by the verified and unverified balance paths; it closes on success and toasts the
     * message on failure.
     */
    private void orderPayWithMember(OrderGoPayParams params) {
        heavyActionWork.orderPayWithMember(params, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (!httpStatus.success) {
                    AppInfoUtils.toast(httpStatus.msg);
                    return;
                }
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastDoubleClick flags are dropped, which guards against sending a payment
        // twice.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }

        int i = v.getId();
        if (i == R.id.cancelBtn) {
            // Cancel on the pay panel either closes the dialog or, in scan mode, returns to an
            // empty input panel for the next order.
            if (payFlowLayout.getVisibility() == View.VISIBLE) {
                if (isDirectPayEntry) {
                    dismiss();
                } else {
                    // Clears lookup state so the next scan or typed number starts a fresh query.
                    isQuery = false;
                    orderModel = null;
                    editText.setText("");
                    showInputView();
                }
            } else {
                dismiss();
            }

        } else if (i == R.id.confirmBtn) {
            // Confirm pays on the pay panel and looks up the order on the input panel.
            if (payFlowLayout.getVisibility() == View.VISIBLE) {
                onPay();
            } else {
                queryOrder();
            }
        }
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_scan_pay_order_layout;
    }

    @Override
    public void onScannerResult(String text) {
        // Scans are ignored while an order is already on the pay panel.
        if (payFlowLayout.getVisibility() == View.VISIBLE) return;
        // From this point the dialog window is flagged not focusable.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // If ConstHelps.reconvertThirdOrderNo returns a non-empty result it replaces the raw scan;
        // otherwise the scanned text is used as it is.
        String temp = ConstHelps.reconvertThirdOrderNo(text);
        if (!TextUtils.isEmpty(temp)) {
            text = temp;
        }
        editText.setText(text);
        queryOrder();
    }

}
