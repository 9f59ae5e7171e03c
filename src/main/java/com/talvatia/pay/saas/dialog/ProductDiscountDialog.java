/*
 * Collects a discount percentage, a quantity to leave undiscounted and a remark for one order
 * line, then sends them to the listener together with a ProductAmtCale seeded from the line's
 * price. setModel must run before confirm, because confirm reads the model's price; setModel also
 * retitles a form that already exists.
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
import com.talvatia.pay.saas.listener.OnProductDiscountListener;

/**
 * 单品折扣：按折扣率或折扣金额，可只对部分数量打折
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ProductDiscountDialog extends FormDialog {

    private OrderProductModel model;
    private OnProductDiscountListener listener;

    public ProductDiscountDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnProductDiscountListener(OnProductDiscountListener listener) {
        this.listener = listener;
    }

    public void setModel(OrderProductModel model) {
        this.model = model;
        if (form != null) form.titleTv.setText(model.getGoodsNameMainLanguage());
    }

    @Override
    protected CharSequence getTitle() {
        return model == null ? "" : model.getGoodsNameMainLanguage();
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText pctEt = form.addNumberEdit("Discount %", "100", true);
        // Starts at 0; it is parsed with formatDoubleCount only on confirm and then handed to the
        // listener unchanged.
        EditText notDisEt = form.addNumberEdit("Quantity without discount", "0", true);
        EditText remarkEt = form.addEdit(I18nUtils.getString(R.string.bei_zhu_b), "", 0);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            ProductAmtCale cale = new ProductAmtCale();
            // Seeds the calculator with this line's price before the percentage text is set.
            cale.setProductAmt(java.math.BigDecimal.valueOf(model.getGoodsPrice()));
            cale.setDiscountPctStr(DialogForm.textOf(pctEt));
            dismiss();
            // Whatever was typed is sent as is, and the dialog closes before the listener runs.
            if (listener != null) listener.onProductDisCount(model, cale, StringHelp.formatDoubleCount(DialogForm.textOf(notDisEt)), DialogForm.textOf(remarkEt));
        });
    }
}
