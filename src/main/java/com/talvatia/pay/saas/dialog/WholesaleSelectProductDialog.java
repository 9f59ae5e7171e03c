/*
 * Product picker for wholesale orders. It offers a product search with an empty first query and
 * the NONE cart scene. Picking a product closes the dialog first, then hands the product to the
 * listener.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;
import com.talvatia.pay.saas.model.WholesaleOrderModel;
import com.talvatia.pay.saas.model.WholesaleOrderFilterModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import java.math.BigDecimal;

/**
 * 批发选商品：搜索本地商品，点选后回调
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class WholesaleSelectProductDialog extends FormDialog {

    public interface OnSelectListener {
        void onSelect(ProductModel productModel);
    }

    private final OnSelectListener listener;

    public WholesaleSelectProductDialog(Context context, OnSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.tian_jia_shang_pin);
    }

    @Override
    protected void buildForm(DialogForm form) {
        form.addProductSearch("", AppConst.ShopCartScenes.NONE, product -> {
            // The dialog closes before the listener runs, so each pick gives exactly one callback.
            dismiss();
            if (listener != null) listener.onSelect(product);
        });
        form.addCancel(v -> dismiss());
    }
}
