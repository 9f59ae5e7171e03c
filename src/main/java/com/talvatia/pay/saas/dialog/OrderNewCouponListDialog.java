/*
 * Lists the pay type's coupons by name and face value. Tapping one makes it the pay type's only
 * selected coupon, closes the dialog and reports success with the updated PayTypeModel.
 */
package com.talvatia.pay.saas.dialog;

import android.widget.ListView;

import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.saas.jarmodel.DiscountItemModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 新优惠券列表：点选一张券，设为支付方式的已选券后回调支付方式
 */
public class OrderNewCouponListDialog extends FormDialog {

    private final PayTypeModel payTypeModel;
    private final Callback<PayTypeModel> callback;

    public OrderNewCouponListDialog(PayTypeModel payTypeModel, Callback<PayTypeModel> callback) {
        this.payTypeModel = payTypeModel;
        this.callback = callback;
    }

    @Override
    protected CharSequence getTitle() {
        return payTypeModel.getPayName();
    }

    @Override
    protected void buildForm(DialogForm form) {
        // A null discount list becomes an empty list, so the dialog then shows no rows, only
        // cancel.
        List<DiscountItemModel> coupons = payTypeModel.getDiscountList() == null ? new ArrayList<>() : payTypeModel.getDiscountList();
        List<String> names = new ArrayList<>();
        for (DiscountItemModel model : coupons) names.add(model.getDisName() + "  " + StringHelp.formatSymbolMoneyFen(model.getFaceValue()));
        ListView listView = form.addList(names, ListView.CHOICE_MODE_NONE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Replaces any earlier selection instead of adding to it; the ArrayList wrapper gives
            // a modifiable list, which singletonList alone would not.
            payTypeModel.setSelectDiscountList(new ArrayList<>(Collections.singletonList(coupons.get(position))));
            dismiss();
            if (callback != null) callback.onCallback(true, BaseLanguage.success, payTypeModel);
        });
        form.addCancel(v -> dismiss());
    }
}
