/*
 * Collects a table reservation deposit. The dialog shows the reservation and the deposit, lets the
 * cashier pick a pay type, then creates a one-line order from the local temporary product priced
 * at the deposit. It pays that order, rereads its state and reports the payment to the reservation
 * service. setReserveModel and setPayAmt must be called before show, because onCreate reads both.
 * Scan pay types either send a pre-scanned code at once or open a scan-code dialog; both start
 * PayQueryManager polling, whose onPaySuccess rejoins getOrderState. The listener gets null on
 * cancel and the updated reservation on success.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.adapter.PayTypeAdapter;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.manager.OrderPayManager;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.params.OrderGoPayParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.RecyclerViewUitl;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

public class ReservePayDialog extends BaseDialog implements View.OnClickListener {

    private TextView reserveNoTv;
    private TextView reservePayTv;

    private TextView reserveNameTv;
    private TextView reservePhoneTv;
    private TextView reserveMarkTv;

    private Button cancelPayBtn;
    private Button confimPayBtn;

    private RecyclerView reservePayRy;
    private PayTypeAdapter payTypeAdapter;

    private ReserveListener reserveListener;
    private DeskReserveModel reserveModel;
    /**
     * Deposit in fen; the same value becomes the product price, every order amount, the fixed scan
     * amount and the payAmt sent in the reservation update.
     */
    private long payAmt;

    public void setReserveModel(DeskReserveModel reserveModel) {
        this.reserveModel = reserveModel;
    }

    public void setPayAmt(double payAmt) {
        // Converts yuan to fen by rounding to the nearest fen, e.g. 88.5 becomes 8850.
        this.payAmt = Math.round(payAmt * 100);
    }

    public ReservePayDialog(Context context) {
        super(context);
    }

    public ReservePayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ReservePayDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 扫码交易框
     */
    protected ScanQrcodeDialog scanQrcodeDialog = null;
    /**
     * Filled in place by loadPayTypeList and handed to the adapter as the same instance, so item
     * clicks can index it by adapter position.
     */
    private List<PayTypeModel> payTypeList = new ArrayList<>();
    /**
     * Null until a pay type is tapped; confirm refuses to create an order while it is null.
     */
    protected PayTypeModel currentPayTypeModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reserve_pay_layout);
        reserveNoTv = findViewById(R.id.reserveNoTv);
        reservePayTv = findViewById(R.id.reservePayTv);
        reserveNameTv = findViewById(R.id.reserveNameTv);
        reservePhoneTv = findViewById(R.id.reservePhoneTv);
        reserveMarkTv = findViewById(R.id.reserveMarkTv);
        cancelPayBtn = findViewById(R.id.cancelPayBtn);
        confimPayBtn = findViewById(R.id.confimPayBtn);
        confimPayBtn.setOnClickListener(this);
        cancelPayBtn.setOnClickListener(this);
        reservePayRy = findViewById(R.id.reservePayRy);

        // setReserveData dismisses and returns when reserveModel is null, so the check below must
        // stop before payTypeAdapter is used, since only setReserveData creates it.
        setReserveData();
        if (reserveModel == null) {
            return;
        }

        loadPayTypeList();
        payTypeAdapter.setDataList(payTypeList);
    }

    private void setReserveData() {
        if (reserveModel == null) {
            dismiss();
            return;
        }
        reserveNoTv.setText(I18nUtils.getString(R.string.yu_ding_dan_hao_n) + reserveModel.getReserveNo());
        // payAmt must already be set at this point, or the label shows zero.
        reservePayTv.setText(StringHelp.formatSymbolMoneyFen(payAmt));
        reserveNameTv.setText(reserveModel.getContactName());
        reservePhoneTv.setText(reserveModel.getPhone());
        reserveMarkTv.setText(reserveModel.getRemark());

        payTypeAdapter = new PayTypeAdapter();
        reservePayRy.setAdapter(payTypeAdapter);
        // Pay types are laid out in a four-column grid.
        RecyclerViewUitl.setGrid(reservePayRy, 4);
        payTypeAdapter.setOnItemClickListener(payTypeItemClickListener);
    }


    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.cancelPayBtn) {
            if (reserveListener != null) {
                // Null tells the caller the deposit was cancelled, not paid.
                reserveListener.callBack(null);
            }
            dismiss();
        } else if (id == R.id.confimPayBtn) {
            // Without a chosen pay type, the cashier gets a toast and the dialog stays open.
            if (currentPayTypeModel == null) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_yi_ge_zhi_fu_fang_shi));
                return;
            }
            createOrder();
        }
    }

    private void createOrder() {
        ProductModel productModel = SqliteProductManager.getInstance().findTempProduct();
        // If there is no temporary product, the global progress is closed and a toast shown, while
        // this dialog stays open.
        if (productModel == null) {
            ActivityManager.getInstance().dismissDialog();
            AppInfoUtils.toast(I18nUtils.getString(R.string.bu_zhi_chi_ya_jin_mo_shi_lin_shi_shang_pin_bu_cun_zai_i));
            return;
        }
        String payAmtStr = I18nUtils.getString(R.string.yu_ding_zhuo_tai_ya_jin);
        // The temporary product is renamed to the deposit label, priced at payAmt with discount
        // 100.0 and given a fresh UUID, then wrapped as a single cart line of count 1.0.
        productModel.setGoodsName(payAmtStr);
        productModel.setDiscountPrice(payAmt);//未打折前
        productModel.setCashierDiscount(100.0);//商品折扣
        productModel.refreshUUID(0);//重置UUID
        List<CartProductModel> list = new ArrayList<>(1);
        CartProductModel orderProduct = new CartProductModel(1.0, productModel);
        list.add(orderProduct);
        OrderParams orderParams = new OrderParams();
        CartHelps.orderProductToParams(list, orderParams);
        // The table name is a label in the main locale of print template "18" followed by the
        // reservation number.
        orderParams.setTableTermName(I18nUtils.getString(R.string.dialogs_reserve_order, PrintTemplateManager.getTemplast().getTemplate("18").getMainLocale()) + reserveModel.getReserveNo());
        orderParams.setTableTalvatiaId(reserveModel.getTableId());
        // Every order amount equals the deposit, e.g. setPayAmt(88.5) puts 8850 in the disc,
        // order, received and should-pay fields.
        orderParams.setCashierDisAmt(payAmt);//折后总金额
        orderParams.setOrderDisAmt(payAmt);//订单折后总金额
        orderParams.setCashierDiscount(100.0);//订单折扣
        orderParams.setCashReceivedAmt(orderParams.getCashierDisAmt());//减免后总金额
        orderParams.setShouldPayAmt(payAmt);
        orderParams.setUserMemo(reserveModel.getContactName() + "/" + reserveModel.getPhone()
                + (TextUtils.isEmpty(reserveModel.getRemark()) ? "" : "/" + reserveModel.getRemark()));
        // The pay type stays empty here; the chosen pay type is applied later in goPay or by the
        // scan path.
        orderParams.setPayType("");
        orderParams.mustOnline = true;
        orderParams.setCashPledgeOrder("00");
        orderParams.put("supportDeposit", "1");
        // The reservation number also travels as outUserId, and the contact, phone and optional
        // remark form the memo.
        orderParams.put("outUserId", reserveModel.getReserveNo());//预订单号
        orderParams.setMealCode("9999");
        orderParams.showProgress = false;
        // Disabled while the create request is in flight and re-enabled in the callback on both
        // success and failure, so a retry is possible after an error.
        confimPayBtn.setEnabled(false);
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().saasCreateOrder(orderParams, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> data) {
                confimPayBtn.setEnabled(true);
                if (data.success) {
                    // Saving print state 0 for the new order number goes with the log line saying
                    // the deposit order is not printed.
                    SqliteProductManager.getInstance().savePrintState(data.obj.getOrderNoStr(), 0);
                    XLog.d("桌台预订押金单，不打印: " + data.obj.getOrderNoStr());
                    goPay(data.obj);
                } else {
                    ActivityManager.getInstance().dismissDialog();
                    ActivityManager.getInstance().handleHttpError(data);
                }
            }
        });
    }

    /**
     * 获取订单，上送支付
     *
     * @param orderModel
     */
    private void goPay(OrderModel orderModel) {
        orderModel.secondOrderNo = "";
        //判断是扫码支付
        if (currentPayTypeModel.isScanPay()) {
            ActivityManager.getInstance().dismissDialog();
            startQRPay(orderModel, ActivityManager.getInstance().getCurrentActivity());
            return;
        }
        ActivityManager.getInstance().showDialog();
        OrderGoPayParams orderGoPayParams = new OrderGoPayParams(orderModel);
        orderGoPayParams.payType = currentPayTypeModel.getPayId();
        orderGoPayParams.setDialog(false);
        OrderPayManager.goPayWithOnlineParams(orderGoPayParams, new OnDataListener() {
            @Override
            public void callBack(HttpStatus data) {
                if (data.success) {
                    // A successful payment is confirmed by rereading the order before the
                    // reservation is updated.
                    getOrderState(orderModel);
                } else {
                    ActivityManager.getInstance().dismissDialog();
                    ActivityManager.getInstance().handleHttpError(data);
                }
            }
        });
    }

    /**
     * 扫码支付
     *
     * @param orderModel
     * @param activity
     */
    private void startQRPay(OrderModel orderModel, BaseActivity activity) {
        // The pre-scanned code must be read before queryStart, because queryStart clears it
        // through setPrePayScanCode(null).
        String prePayScanCode = PayQueryManager.getInstance().getPrePayScanCode();
        // Polling starts for both branches, so a payment found by the query also reaches
        // getOrderState through onPaySuccess.
        queryStart(orderModel);
        if (!TextUtils.isEmpty(prePayScanCode)) {
            payWaitLoad(activity, I18nUtils.getString(R.string.zhi_fu_zhong_2));
            //上送支付
            OrderGoPayParams goPayParams = new OrderGoPayParams(orderModel, prePayScanCode);
            goPayParams.setDialog(false);
            OrderPayManager.orderPayWithBarCode(goPayParams, new OnDataListener() {
                @Override
                public void callBack(HttpStatus data) {
                    // For this response code, the callback returns without dismissing or
                    // reporting, leaving the wait progress and the query started by queryStart
                    // running.
                    if ("030010".equals(data.code)) {
                        return;
                    }
                    if (data.success) {
                        XLog.i("定金支付成功-来源：被扫支付");
                        getOrderState(orderModel);
                    } else {
                        ActivityManager.getInstance().dismissDialog();
                        ActivityManager.getInstance().handleHttpError(data);
                    }
                }
            });
        } else {
            ActivityManager.getInstance().dismissDialog();
            // Each scanned code is forwarded to PayQueryManager and the field is cleared for the
            // next scan. Dismissing the dialog stops polling and nulls scanQrcodeDialog, which
            // unlocks pay type selection again.
            scanQrcodeDialog = DialogUtils.showScanQrcodeDialog(
                    getContext(),
                    orderModel.getScanPay(),
                    "",
                    new ScanQrcodeDialog.ScanQrcodeListener() {
                        @Override
                        public void callback(String barCode, ScanQrcodeDialog dialogMain) {
                            PayQueryManager.getInstance().onScannerResult(barCode);
                            dialogMain.setPayBarCode("");
                        }
                    },
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            PayQueryManager.showScanAmt(orderModel.getScanPay());
                            stopScanPay();
                            scanQrcodeDialog = null;
                        }
                    }
            );
            // The amount shown for scanning is fixed at payAmt and cannot be changed.
            scanQrcodeDialog.setCanChangeAmt(orderModel.getOrderNo(), false, payAmt);
        }
    }

    /**
     * Shared by the scan dialog's dismiss and the wait progress's dismiss; exceptions while
     * detaching the listener or leaving query state are printed and swallowed.
     */
    private void stopScanPay() {
        ActivityManager.getInstance().dismissDialog();
        PayQueryManager.getInstance().stopQuery();
        try {
            PayQueryManager.getInstance().setOnPayQueryListener(null);
            PayQueryManager.getInstance().exitQueryState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On success the freshly read order, not the one passed in, goes to updateReserveOrder; on
     * failure only a toast is shown and this dialog stays open.
     */
    private void getOrderState(OrderModel orderModel) {
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().getOrderInfo(orderModel.getOrderNo(), new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> data) {
                if (data.success) {
                    updateReserveOrder(data.obj);
                } else {
                    ActivityManager.getInstance().dismissDialog();
                    AppInfoUtils.toast(data.msg);
                    return;
                }
            }
        });
    }

    private void updateReserveOrder(OrderModel orderModel) {
        HttpParams params = HttpUtils.getHttpParams();
        // Long.valueOf throws NumberFormatException if the reservation or order number is not
        // numeric text.
        params.put("reserveNo", Long.valueOf(reserveModel.getReserveNo()));
        // The reservation state and cancel reason are sent empty; the payment fields carry the
        // update.
        params.put("reserveState", "");
        params.put("cancelReason", "");
        params.put("payType", currentPayTypeModel.getPayId());
        params.put("payAmt", Long.valueOf(payAmt));
        params.put("orderNo", Long.valueOf(orderModel.getOrderNo()));
        params.put("orderPayState", orderModel.getOrderPayState());

        DataManager.getInstance().updateReserveOrder(params, new OnDataListener() {
            @Override
            public void callBack(HttpStatus data) {
                if (data.success) {
                    // The listener is told only on success, with the response object cast to
                    // DeskReserveModel; the dialog is dismissed either way.
                    if (reserveListener != null) {
                        reserveListener.callBack((DeskReserveModel) data.obj);
                    }
                } else {
                    AppInfoUtils.toast(data.msg);
                }
                dismiss();
            }
        });
    }

    /**
     * Replaces the contents in place so the adapter's reference stays valid; an empty result only
     * shows a toast, so confirm will keep asking for a pay type.
     */
    private void loadPayTypeList() {
        payTypeList.clear();
        payTypeList.addAll(DataManager.getInstance().getPayTypeList(false, false));
        if (payTypeList.size() == 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.men_dian_zhi_fu_fang_shi_bu_zhi_chi_fu_kuan));
        }
    }

    protected OnItemClickListener payTypeItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position, RecyclerView.Adapter adapter) {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // Selection is locked while a scan-code dialog is open, so the pay type polled for
            // cannot change under it.
            if (scanQrcodeDialog != null) {
                return;
            }
            // Clears the previous check flag so at most one pay type is marked checked.
            if (currentPayTypeModel != null) {
                currentPayTypeModel.check = false;
            }
            currentPayTypeModel = payTypeList.get(position);
            currentPayTypeModel.check = true;
        }
    };

    /**
     * 注册支付结果回调并开启查询
     */
    private void queryStart(OrderModel model) {
        PayQueryManager.getInstance().setPrePayScanCode(null);
        PayQueryManager.getInstance().setPayTypeModel(currentPayTypeModel);
        // The query is bound to the current pay type, this order and the current activity, with a
        // zero amount argument and no extra listener.
        PayQueryManager.getInstance().setModel(false, model, 0L, ActivityManager.getInstance().getCurrentActivity(), null);
        PayQueryManager.getInstance().setOnPayQueryListener(new PayQueryManager.OnPayQueryListener() {
            @Override
            public void onPaySuccess(OrderModel orderModel) {
                super.onPaySuccess(orderModel);
                // The progress and any open scan dialog are closed first; closing the scan dialog
                // runs its dismiss listener, which stops polling.
                closePayDialog();
                getOrderState(orderModel);
            }
        });
        PayQueryManager.getInstance().startQuery();
    }

    private void closePayDialog() {
        ActivityManager.getInstance().dismissDialog();
        // Only a dialog still showing is dismissed, and a failing dismiss is printed and ignored
        // so getOrderState still runs.
        if (scanQrcodeDialog != null && scanQrcodeDialog.isShowing()) {
            try {
                scanQrcodeDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 支付等待
     */
    private void payWaitLoad(BaseActivity activity, String msg) {
        // If the wait progress is dismissed by any path, polling is stopped and its listener
        // removed.
        activity.showProgress(msg, false, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                XLog.i("payWaitLoad dismissed, stopScanPay (reserve pay)");
                stopScanPay();
            }
        });
    }


    public void setReserveListener(ReserveListener reserveListener) {
        this.reserveListener = reserveListener;
    }

    /**
     * Receives null when the cashier cancels and the updated reservation after a successful
     * deposit.
     */
    public interface ReserveListener {
        void callBack(DeskReserveModel model);
    }
}
