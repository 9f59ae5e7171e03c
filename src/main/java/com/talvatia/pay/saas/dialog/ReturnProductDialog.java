/*
 * Collects how much of one ordered product to return, a reason, and whether to print a receipt and
 * a kitchen ticket, then hands these to a ReturnProductListener. setModel supplies the product,
 * whose name is the title and whose goods number is both the default quantity and the upper limit.
 * Confirm validates the quantity, dismisses, and only then fires the callback.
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
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.amount.ProductAmtCale;

/**
 * 退菜：退回数量、原因，是否打印小票与厨打
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ReturnProductDialog extends FormDialog {

    public interface ReturnProductListener {
        /**
         * availableBackNum is the validated return quantity: greater than zero and, when a model
         * is set, at most its goods number.
         */
        void callBack(double availableBackNum, String reason, boolean printTicket, boolean printKitchen);
    }

    private OrderProductModel model;
    private ReturnProductListener listener;

    public ReturnProductDialog(Context context) {
        super(context);
    }

    public void setReturnProductListener(ReturnProductListener listener) {
        this.listener = listener;
    }

    public void setModel(OrderProductModel model) {
        this.model = model;
        // Updates the shown title when the form already exists; before that, getTitle supplies it.
        if (form != null) form.titleTv.setText(model.getGoodsNameMainLanguage());
    }

    @Override
    protected CharSequence getTitle() {
        return model == null ? "" : model.getGoodsNameMainLanguage();
    }

    @Override
    protected void buildForm(DialogForm form) {
        // Prefilled with the full ordered quantity, or "1" when no model is set.
        EditText countEt = form.addNumberEdit(I18nUtils.getString(R.string.qing_shu_ru_shang_pin_shu_liang), model == null ? "1" : StringHelp.formatDoubleCount(model.getGoodsNumber()), true);
        EditText reasonEt = form.addEdit(I18nUtils.getString(R.string.bei_zhu_b), "", 0);
        CheckBox ticketCb = form.addCheck("Print receipt", true);
        CheckBox kitchenCb = form.addCheck("Print to kitchen", true);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            double count = StringHelp.formatDoubleCount(DialogForm.textOf(countEt));
            // Example: with 3 ordered, 0 or 4 is rejected with a toast, while 2.5 passes because
            // the count is a double. Without a model only the lower bound applies.
            if (count <= 0 || (model != null && count > model.getGoodsNumber())) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_shang_pin_shu_liang));
                return;
            }
            // Dismissed before the callback, so the listener runs with the dialog already closed.
            dismiss();
            if (listener != null) listener.callBack(count, DialogForm.textOf(reasonEt), ticketCb.isChecked(), kitchenCb.isChecked());
        });
    }
}
