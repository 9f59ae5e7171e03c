/*
 * Shows one call-meal record. The title is the order number, and the body lists each ordered
 * product with its formatted quantity, then the call count, then a pick-up checkbox set from the
 * model. Confirming writes the checkbox state back into the same model object and closes the
 * dialog, so the caller sees the change through its own reference. setModel must run before the
 * form is built, because getTitle and buildForm both read the model.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;
import com.talvatia.pay.saas.model.CallMealStateModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;

/**
 * 叫号单详情：订单号、商品、叫号次数；可再次叫号或标记已取餐
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class CallMealDetailDialog extends FormDialog {

    private CallMealStateModel model;

    public CallMealDetailDialog(Context context) {
        super(context);
    }

    public void setModel(CallMealStateModel model) {
        this.model = model;
    }

    @Override
    protected CharSequence getTitle() {
        return String.valueOf(model.getOrderNo());
    }

    @Override
    protected void buildForm(DialogForm form) {
        for (OrderProductModel product : model.getOrderModel().getDetailList()) {
            form.addText(product.getGoodsNameMainLanguage() + " x" + StringHelp.formatDoubleCount(product.getGoodsNumber()));
        }
        form.addText("x" + model.getCallCount());
        CheckBox pickUpCb = form.addCheck("Picked up", model.isHasPickUp());
        form.addConfirm(v -> {
            // Only the pick-up flag is written back; the product lines and the call count are
            // display-only here.
            model.setHasPickUp(pickUpCb.isChecked());
            dismiss();
        });
    }
}
