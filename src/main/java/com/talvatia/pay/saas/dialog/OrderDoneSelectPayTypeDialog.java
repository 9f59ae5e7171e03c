/*
 * Shows an order's payment QR code, amount and order number in a full-screen dialog, and lets the
 * cashier record a payment made outside the app. setOrderModel supplies the order, and
 * showOrderInfo draws it when the dialog is shown, when refresh is tapped, or at once if the
 * dialog is already visible. The pay button opens a confirmation dialog. Only its positive choice
 * reaches payDone, which maps the checked radio button to a pay type and submits it through
 * OrderPayManager with offline payment allowed. On success the dialog closes and the pay type goes
 * to the OnOrderDoneListener; on failure a toast appears and the dialog stays open.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.manager.OrderPayManager;
import com.talvatia.pay.saas.params.OrderGoPayParams;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.FyQRCodeUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

public class OrderDoneSelectPayTypeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Order being collected. It must be set before the dialog is shown, because showOrderInfo and
     * the click handlers dereference it.
     */
    private OrderModel orderModel;
    /**
     * Optional. It is called only after the payment request succeeds.
     */
    private OnOrderDoneListener onOrderDoneListener;

    RadioGroup payTypeRadioGroup;
    private Button refreshBtn, cancelBtn, payOrderBtn;
    ImageView qrCodeIv;
    TextView payAmtTv, orderNoTv;

    /**
     * Receives "FWC", "UNIONPAY" or "JSAPI", the only non-empty values payDone can produce.
     */
    public interface OnOrderDoneListener {
        void onOrderDone(String payType);
    }

    public OrderDoneSelectPayTypeDialog(Context context) {
        this(context, R.style.fullDialog);
    }

    public OrderDoneSelectPayTypeDialog(Context context, String displayName) {
        super(context, R.style.fullDialog);
    }


    public OrderDoneSelectPayTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_done_select_paytype);

        payTypeRadioGroup = findViewById(R.id.payTypeRadioGroup);
        refreshBtn = findViewById(R.id.refreshBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        payOrderBtn = findViewById(R.id.payOrderBtn);
        qrCodeIv = findViewById(R.id.qrCodeIv);
        payAmtTv = findViewById(R.id.payAmtTv);
        orderNoTv = findViewById(R.id.orderNoTv);

        refreshBtn.setOnClickListener(this::onClick);
        cancelBtn.setOnClickListener(this::onClick);
        payOrderBtn.setOnClickListener(this::onClick);
        // Outside taps are ignored, so the dialog closes only through cancel or a successful
        // payment.
        setCanceledOnTouchOutside(false);
        // Drawing is deferred to onShow so that the views found above exist and the order set
        // beforehand is redrawn each time the dialog appears.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                showOrderInfo();
            }
        });
    }

    @Override
    public void dismiss() {
        // Any exception from the framework dismiss is printed and swallowed, so the click and
        // network-callback paths that call dismiss keep running.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public void setOrderModel(OrderModel orderModel) {
        this.orderModel = orderModel;
        // Before the first show, the onShow listener draws the order. Once the dialog is visible,
        // the new order has to be drawn here.
        if (isShowing()) {
            showOrderInfo();
        }
    }

    private void showOrderInfo() {
        // The QR content is fetched again from DataManager on every call, for the scan-pay amount
        // and the multi-pay flag, so refresh shows whatever DataManager returns now.
        String orderQrCode = DataManager.getInstance().getPayQrcode(orderModel, orderModel.getScanPay(), orderModel.isMorePay());
        // Always encoded as a fixed 300 by 300 pixel bitmap.
        Bitmap bitmap = FyQRCodeUtil.createQRCodeBitmap(orderQrCode, 300, 300);
        qrCodeIv.setImageBitmap(bitmap);
        orderNoTv.setText(I18nUtils.getString(R.string.ding_dan_hao_b) + orderModel.getThirdOrderNo());
        // The amount is held in fen and formatted with the currency symbol.
        payAmtTv.setText(StringHelp.formatSymbolMoneyFen(orderModel.getScanPay()));
    }

    public void setOnOrderDoneListener(OnOrderDoneListener onOrderDoneListener) {
        this.onOrderDoneListener = onOrderDoneListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refreshBtn:
                showOrderInfo();
                break;
            case R.id.cancelBtn:
                // Cancel only logs the order number and closes. No request is sent and the
                // listener is not called.
                XLog.d("离线订单："+orderModel.getThirdOrderNo() +" 取消离线支付成功");
                dismiss();
                break;
            case R.id.payOrderBtn:
                showWarnDialog();
                break;
        }
    }

    private void showWarnDialog() {
        // The confirmation is built on the current activity rather than on this dialog's context.
        CommomDialog commomDialog = new CommomDialog(ActivityManager.getInstance().getCurrentActivity(),
                I18nUtils.getString(R.string.nin_yi_jin_ru_li_xian_shou_yin_mo_shi_nqing_wu_bi_mren_gong_que_ren_nyong_hu_shou_ji_zhi_fu_cheng_gong_druo_yong_hu_wei_zhi_fu_shou_yin_yuan_dian_ji_wan_cheng_ze_mshang_hu_sun_shi_n));
        commomDialog.setNegativeButton(I18nUtils.getString(R.string.yong_hu_wei_zhi_fu), commomDialog.getContext().getResources().getColor(R.color.red), 0)
                .setPositiveButton(I18nUtils.getString(R.string.yong_hu_yi_zhi_fu), commomDialog.getContext().getResources().getColor(R.color.green), 0)
                .setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // A negative choice does nothing here, so this dialog stays open for
                        // another attempt.
                        if (confirm) {
                            try {
                                // The confirmation is closed before the request starts, and its
                                // dismiss is guarded the same way as this dialog's.
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            payDone();
                        }
                    }
                });

        commomDialog.show();
    }

    private void payDone() {
        // Returns -1 when nothing is checked, which matches no case below and leaves payType null.
        int checkedRadioButtonId = payTypeRadioGroup.getCheckedRadioButtonId();
        String payType = null;

        switch (checkedRadioButtonId){
            case R.id.alipayCb: /// FWC
                payType = "FWC";
                break;
            case R.id.unionPayCb: /// UNIONPAY
                payType = "UNIONPAY";
                break;
            case R.id.wxPayCb: /// JSAPI
                payType = "JSAPI";
                break;
        }

        // An unchecked group is rejected with a toast before any request is made.
        if (TextUtils.isEmpty(payType)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_que_ren_de_zhi_fu_fang_shi));
            return;
        }

        XLog.d("离线订单："+orderModel.getThirdOrderNo() +" 点击 【用户已支付】了，支付方式："+payType);

        // payType is reassigned in the switch, so it is not effectively final. This copy is what
        // the anonymous callback captures.
        String goPayType = payType;
        OrderGoPayParams orderGoPayParams = new OrderGoPayParams(orderModel);
        orderGoPayParams.payType = payType;
        orderGoPayParams.supportOfflinePay = true; /// 可以离线
        OrderPayManager.orderPayWithPayType(orderGoPayParams, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                // The dialog closes before the listener runs. A failure only shows the server
                // message and keeps the dialog open, so the cashier can retry or pick another pay
                // type.
                if (httpStatus.success) {
                    try {
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (onOrderDoneListener != null) {
                        onOrderDoneListener.onOrderDone(goPayType);
                    }
                } else {
                    AppInfoUtils.toast(httpStatus.msg);
                }
            }
        });
    }
}
