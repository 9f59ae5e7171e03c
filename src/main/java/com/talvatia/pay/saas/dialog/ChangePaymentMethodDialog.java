/*
 * Replaces the payment method on a single payment record of an order. initView builds two lists:
 * the order's payment records, minus those whose pay type or flags rule them out, and the custom
 * pay types that have no POS setting. Confirm requires one pick from each list, asks again in a
 * warning dialog, then calls OrderPayManager.updateOrderCompletePayType. On success the dialog
 * closes and the callback receives "refresh" together with the order returned by the request. On
 * failure the message is shown and the dialog stays open.
 */
package com.talvatia.pay.saas.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.ChangePaymentMethodAdapter;
import com.talvatia.pay.saas.adapter.ChangePaymentRecordAdapter;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.manager.OrderPayManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChangePaymentMethodDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Order whose records are listed and which is sent to the update call; set only in the
     * constructor.
     */
    private OrderModel orderModel;

    /**
     * Optional; notified only after a successful update.
     */
    private Callback callback;

    private TextView titleTv;
    private RecyclerView paymentRecordRv;
    private RecyclerView newPaymentMethodRv;
    private Button cancelBtn, confirmBtn;

    private ChangePaymentRecordAdapter recordAdapter;
    private ChangePaymentMethodAdapter methodAdapter;

    public ChangePaymentMethodDialog(OrderModel orderModel) {
        this.orderModel = orderModel;
        this.isCanKeyBoard = false;
    }

    @Override
    protected void initView() {
        titleTv = findViewById(R.id.titleTv);
        paymentRecordRv = findViewById(R.id.paymentRecordRv);
        newPaymentMethodRv = findViewById(R.id.newPaymentMethodRv);
        cancelBtn = findViewById(R.id.cancelBtn);
        confirmBtn = findViewById(R.id.confirmBtn);

        // 设置标题显示订单编号
        titleTv.setText(I18nUtils.getString(R.string.geng_huan_zhi_fu_fang_shi_qding_dan_hao_b) + orderModel.getOrderNo() + "）");

        // 获取已有的支付记录数据
        List<OrderPayModel> payRecordList = new ArrayList<>();
        // With no record list the adapter simply gets an empty list.
        if (orderModel.getPayRecordList() != null) {
            // Records are copied first so the filtering below removes them only from this list and
            // leaves the order's own list alone.
            payRecordList.addAll(orderModel.getPayRecordList());
            // 过滤掉不可更换支付方式的支付记录
            Iterator<OrderPayModel> iterator = payRecordList.iterator();
            while (iterator.hasNext()) {
                OrderPayModel payModel = iterator.next();
                // A record is dropped if its pay type is in SCAN_RESULT_PAY_LIST or if any of
                // isAccount, isTc or isBalance is true.
                if (DataConstants.SSPayType.SCAN_RESULT_PAY_LIST.contains(payModel.getPayType())
                        || payModel.isAccount()
                        || payModel.isTc()
                        || payModel.isBalance()) {
                    iterator.remove();
                }
            }
        }

        // 初始化支付记录列表
        recordAdapter = new ChangePaymentRecordAdapter(getContext(), payRecordList);
        paymentRecordRv.setLayoutManager(new LinearLayoutManager(getContext()));
        paymentRecordRv.setAdapter(recordAdapter);

        // 获取自定义支付方式
        List<PayTypeModel> payModelList = DataManager.getInstance().getCustomPayTypeList(true, false);

        // 过滤 posSetting 非空的支付方式
        Iterator<PayTypeModel> payModelIterator = payModelList.iterator();
        while (payModelIterator.hasNext()) {
            PayTypeModel payModel = payModelIterator.next();
            // Any pay type for which getPosSetting returns a non-null value is removed from the
            // choices.
            if (SqliteProductManager.getInstance().getPosSetting(payModel.getPayId()) != null) {
                payModelIterator.remove();
            }
        }

        // 初始化支付方式列表
        methodAdapter = new ChangePaymentMethodAdapter(getContext(), payModelList);
        // Three pay types per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        newPaymentMethodRv.setLayoutManager(layoutManager);
        newPaymentMethodRv.setAdapter(methodAdapter);

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }


    @Override
    protected int contentViewId() {
        return R.layout.dialog_change_payment_method;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelBtn) {
            dismiss();
        } else if (v.getId() == R.id.confirmBtn) {
            confirmChange();
        }
    }

    private void confirmChange() {
        // Both picks are read once here, and the warning dialog's click handler uses these
        // captured values even if the selections change while it is open.
        OrderPayModel selectedRecord = recordAdapter.getSelectedRecord();
        PayTypeModel selectedMethod = methodAdapter.getSelectedPaymentMethod();
        // The record is checked before the method, so with neither chosen only the record message
        // appears.
        if (selectedRecord == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_yao_geng_huan_de_zhi_fu_ji_lu));
            return;
        }
        if (selectedMethod == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_xin_de_zhi_fu_fang_shi));
            return;
        }

        DialogUtils.showWarnDialog(getMainActivity(), I18nUtils.getString(R.string.que_ren_xiu_gai_zhi_fu_fang_shi_wei) + selectedMethod.getPayName() + "？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The warning dialog is closed before the request starts; if the user declines,
                // nothing else runs.
                doUpdatePaymentMethod(selectedRecord, selectedMethod);
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 调用 OrderPayManager 修改支付方式
     */
    private void doUpdatePaymentMethod(OrderPayModel oldPayModel, PayTypeModel newPayType) {
        XLog.i("ChangePaymentMethodDialog change payment: orderNo=" + orderModel.getOrderNo()
                + ", oldPay=" + oldPayModel.getPayName()
                + ", newPay=" + newPayType.getPayName());

        OrderPayManager.updateOrderCompletePayType(orderModel, oldPayModel, newPayType, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> status) {
                // On success the dialog is dismissed before the callback runs with status.obj, the
                // order returned by the request.
                if (status.success) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.xiu_gai_cheng_gong));
                    dismiss();

                    // 通知外部修改成功
                    if (callback != null) {
                        callback.onCallback(true, "refresh", status.obj);
                    }
                } else {
                    // On failure the returned message is shown and the dialog stays open with both
                    // lists as they were, so the user can try again.
                    AppInfoUtils.toast(status.msg);
                }
            }
        });
    }
}
