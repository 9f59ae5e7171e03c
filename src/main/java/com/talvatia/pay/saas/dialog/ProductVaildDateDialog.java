/*
 * Edits expiry-label data for one cart item: a shelf-life value, its unit from a single-choice
 * list, and a copy count. On confirm the values are written into the ProductVaildDateModel held in
 * the item's extModel, the print time is set to now, the item's count is set to the copy count,
 * and the listener receives the unit and the item. setCartProductModel must be called first, with
 * extModel holding that model type, because getTitle and buildForm use both without checks.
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
import com.talvatia.pay.saas.model.ProductVaildDateModel;
import java.util.Arrays;

/**
 * 有效期标签：生产日期起的保质期（天/小时/分钟）与打印份数，确认后回调打印
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ProductVaildDateDialog extends FormDialog {

    public interface OnProductVaildDateListener {
        void onTableDeposit(int type, CartProductModel model);
    }

    private CartProductModel cartProductModel;
    private OnProductVaildDateListener listener;

    public ProductVaildDateDialog(Context context) {
        super(context);
    }

    public void setCartProductModel(CartProductModel cartProductModel) {
        this.cartProductModel = cartProductModel;
    }

    public void setOnProductVaildDateListener(OnProductVaildDateListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return cartProductModel.getGoodsNameMainLanguage();
    }

    @Override
    protected void buildForm(DialogForm form) {
        ProductVaildDateModel model = (ProductVaildDateModel) cartProductModel.extModel;
        EditText valueEt = form.addNumberEdit("Shelf life", model.getTimeValue() > 0 ? String.valueOf(model.getTimeValue()) : "", false);
        // timeType 0 天、1 小时、2 分钟（ProductConst.VaildDateTimeType）
        ListView typeLv = form.addList(Arrays.asList("Days", "Hours", "Minutes"), ListView.CHOICE_MODE_SINGLE);
        // A stored unit outside 0 to 2 falls back to the first row.
        typeLv.setItemChecked(model.getTimeType() >= 0 && model.getTimeType() <= 2 ? model.getTimeType() : 0, true);
        // Defaults to the cart quantity, but at least 1: a quantity of 0.5 gives 1, and a quantity
        // of 3 gives 3.
        EditText countEt = form.addNumberEdit("Copies", StringHelp.formatDoubleCount(Math.max(1, cartProductModel.getCount())), false);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            long value = StringHelp.stringToLong(DialogForm.textOf(valueEt));
            long count = StringHelp.stringToLong(DialogForm.textOf(countEt));
            // A value or count of zero or less leaves both models unchanged and keeps the dialog
            // open.
            if (value <= 0 || count <= 0) {
                AppInfoUtils.toast("Shelf life");
                return;
            }
            model.setTimeValue(value);
            model.setTimeType(typeLv.getCheckedItemPosition());
            model.setPrintTime(System.currentTimeMillis());
            model.setPrintCount(count);
            // The cart quantity is overwritten by the copy count, so 3 copies also makes the
            // item's count 3.
            cartProductModel.setCount(count);
            dismiss();
            if (listener != null) listener.onTableDeposit(model.getTimeType(), cartProductModel);
        });
    }
}
