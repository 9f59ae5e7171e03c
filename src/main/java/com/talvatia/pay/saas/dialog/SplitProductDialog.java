/*
 * Asks how much of an order product to split off and hands that amount to the listener. The
 * quantity must be above zero and below the product's current goods number, so a split always
 * leaves some behind. For a product of 3, inputs of 1 or 2.5 pass, while 0 or 3 are refused. The
 * product name is the title, and setModel updates it when the form already exists.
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
 * 拆分商品：输入拆出的数量（小于原数量）
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class SplitProductDialog extends FormDialog {

    public interface SplitProductListener {
        void callBack(Double split);
    }

    // Must be set before confirm is pressed, since the range check reads its goods number.
    private OrderProductModel model;
    private SplitProductListener listener;

    public SplitProductDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setSplitProductListener(SplitProductListener listener) {
        this.listener = listener;
    }

    public void setModel(OrderProductModel model) {
        this.model = model;
        // form is null until the form is built; before that getTitle supplies the name, and after
        // that the title view is updated here.
        if (form != null) form.titleTv.setText(model.getGoodsNameMainLanguage());
    }

    @Override
    protected CharSequence getTitle() {
        return model == null ? "" : model.getGoodsNameMainLanguage();
    }

    @Override
    protected void buildForm(DialogForm form) {
        // Starts at 1, which is always refused for a product whose quantity is 1.
        EditText countEt = form.addNumberEdit(I18nUtils.getString(R.string.qing_shu_ru_shang_pin_shu_liang), "1", true);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            double split = StringHelp.formatDoubleCount(DialogForm.textOf(countEt));
            if (split <= 0 || split >= model.getGoodsNumber()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_shang_pin_shu_liang));
                return;
            }
            dismiss();
            if (listener != null) listener.callBack(split);
        });
    }
}
