/*
 * Edits the quantity of one cart item and reports the new count to the listener. The count field
 * is kept as a member so setModel can refill it once the form exists, which lets one dialog
 * instance be reused for different items. Confirm accepts only a positive count with a model set.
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
 * 修改购物车商品数量
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ProductCountDialog extends FormDialog {

    public interface OnProductCountListener {
        void onProductCount(CartProductModel model, double count);
    }

    private CartProductModel model;
    private OnProductCountListener listener;
    // Null until buildForm runs; setModel checks it before writing.
    private EditText countEt;

    public ProductCountDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnProductCountListener(OnProductCountListener listener) {
        this.listener = listener;
    }

    public void setModel(CartProductModel model) {
        this.model = model;
        // If the form is not built yet, buildForm fills the field from the model later instead.
        if (countEt != null) countEt.setText(StringHelp.formatDoubleCount(model.getCount()));
        if (form != null) form.titleTv.setText(model.getGoodsNameMainLanguage());
    }

    @Override
    protected CharSequence getTitle() {
        return model == null ? "" : model.getGoodsNameMainLanguage();
    }

    @Override
    protected void buildForm(DialogForm form) {
        // Starts empty when no model has been set yet.
        countEt = form.addNumberEdit(I18nUtils.getString(R.string.qing_shu_ru_shang_pin_shu_liang), model == null ? "" : StringHelp.formatDoubleCount(model.getCount()), true);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            double count = StringHelp.formatDoubleCount(DialogForm.textOf(countEt));
            // A count of zero or less, or a missing model, repeats the prompt as a toast and keeps
            // the dialog open.
            if (count <= 0 || model == null) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_shang_pin_shu_liang));
                return;
            }
            dismiss();
            // The listener receives the same model object and the new count; the model itself is
            // not changed here, so applying the count is up to the listener.
            if (listener != null) listener.onProductCount(model, count);
        });
    }
}
