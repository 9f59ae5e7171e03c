/*
 * Asks for a discount percentage and a remark and passes them to the listener as a fresh
 * ProductAmtCale that carries only the percentage text. No product or amount is set here, so
 * applying the discount to the selected items is left to the listener. No constructor is declared,
 * so the dialog is created through FormDialog's no-argument constructor.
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
 * 整单选中商品批量折扣
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ProductBatchDiscountDialog extends FormDialog {

    public interface OnDiscountListener {
        void onProductDiscount(ProductAmtCale productAmtCale, String remark);
    }

    private OnDiscountListener listener;

    public void setOnDiscountListener(OnDiscountListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return "Discount";
    }

    @Override
    protected void buildForm(DialogForm form) {
        // Prefilled with 100; the text is passed on as typed, with no range check here.
        EditText pctEt = form.addNumberEdit("Discount %", "100", true);
        EditText remarkEt = form.addEdit(I18nUtils.getString(R.string.bei_zhu_b), "", 0);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            ProductAmtCale cale = new ProductAmtCale();
            cale.setDiscountPctStr(DialogForm.textOf(pctEt));
            // Dismissed before the listener is notified, so the listener runs after the dialog has
            // been asked to close.
            dismiss();
            if (listener != null) listener.onProductDiscount(cale, DialogForm.textOf(remarkEt));
        });
    }
}
