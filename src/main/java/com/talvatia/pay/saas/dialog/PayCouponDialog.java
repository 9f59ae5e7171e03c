/*
 * Runs group-buy coupon checking: it shows coupons already selected, takes a coupon code and
 * queries it through AppCouponManager for the current pay type. A coupon that is found opens an
 * OrderOnePayInfoDialog. That dialog's confirm is forwarded to the listener along with both
 * dialogs, so the listener decides what to verify and close. Confirm here closes the dialog and
 * reports the selected list. setLastGroupList must supply payTypeModel before a code is queried. A
 * scanListModel given there is opened as soon as the form is built.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.DiscountItemModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayCouponListModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.manager.AppCouponManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购验券：输入券码查询，查到的券在 OrderOnePayInfoDialog 中确认后交给监听核销；
 * 完成时把已选的券回调
 */
public class PayCouponDialog extends FormDialog {

    public interface OnGroupCouponListener {
        void onCouponVerifyDone(List<DiscountItemModel> discountItemModels);

        /**
         * Receives both dialogs and the coupon, so it can close either one.
         */
        boolean onOneCouponVerity(PayCouponDialog queryDialog, OrderOnePayInfoDialog onePayDialog, PayCouponListModel payCouponListModel);
    }

    private String actionId;
    private PayTypeModel payTypeModel;
    private OrderModel orderModel;
    /**
     * This dialog's own copy of the earlier selection, which is what the confirm button reports.
     */
    private List<DiscountItemModel> selectList = new ArrayList<>();
    private PayCouponListModel scanListModel;
    private OnGroupCouponListener listener;

    public PayCouponDialog(Context context) {
        super(context);
    }

    public void setLastGroupList(String actionId, PayTypeModel payTypeModel, OrderModel orderModel,
                                 List<DiscountItemModel> selectList, PayCouponListModel scanListModel) {
        this.actionId = actionId;
        this.payTypeModel = payTypeModel;
        this.orderModel = orderModel;
        // Copied, so later changes to the caller's list don't alter what this dialog shows or
        // reports; null becomes an empty list.
        this.selectList = selectList == null ? new ArrayList<>() : new ArrayList<>(selectList);
        this.scanListModel = scanListModel;
    }

    public void setOnGroupCouponListener(OnGroupCouponListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.tuan_gou_yan_quan);
    }

    @Override
    protected void buildForm(DialogForm form) {
        StringBuilder selected = new StringBuilder();
        // One coupon name per line, trimmed so no trailing newline remains; an empty selection
        // gives empty text.
        for (DiscountItemModel model : selectList) selected.append(model.getDisName()).append('\n');
        TextView selectedTv = form.addText(selected.toString().trim());
        EditText codeEt = form.addEdit(I18nUtils.getString(R.string.qing_shu_ru_quan_ma), "", 0);
        form.addButton(I18nUtils.getString(R.string.qing_shu_ru_quan_ma), false, v -> {
            String code = DialogForm.textOf(codeEt);
            if (TextUtils.isEmpty(code)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_quan_ma));
                return;
            }
            // Each tap runs a fresh query, so several codes can be looked up in turn, each opening
            // its own detail dialog.
            AppCouponManager.getInstance().payCouponProductQuery(true, false, false, payTypeModel.getPayType(), code,
                    (OnDataListener<PayCouponListModel>) status -> {
                        if (status.success) {
                            showOnePay(status.obj);
                        } else {
                            AppInfoUtils.toast(status.msg);
                        }
                    });
        });
        form.addConfirm(v -> {
            dismiss();
            if (listener != null) listener.onCouponVerifyDone(selectList);
        });
        selectedTv.setTag(actionId);
        // A coupon scanned before opening skips code entry and goes straight to its detail dialog.
        if (scanListModel != null) {
            showOnePay(scanListModel);
        }
    }

    private void showOnePay(PayCouponListModel listModel) {
        // This dialog is not dismissed here, so it stays up unless the listener closes it through
        // the reference passed along.
        new OrderOnePayInfoDialog(listModel, (onePayDialog, model) -> {
            if (listener != null) listener.onOneCouponVerity(this, onePayDialog, model);
        }).show();
    }
}
