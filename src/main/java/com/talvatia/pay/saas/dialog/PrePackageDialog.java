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
 * 预包装：输入重量与份数，回调生成预包装商品
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class PrePackageDialog extends FormDialog {

    public interface OnPrePackageCallBack {
        void onPrePackage(ProductModel model, double weight, int count);
    }

    private ProductModel model;
    private OnPrePackageCallBack callBack;

    public PrePackageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnPrePackageCallBack(OnPrePackageCallBack callBack) {
        this.callBack = callBack;
    }

    public void setModel(ProductModel model) {
        this.model = model;
        if (form != null) form.titleTv.setText(model.getGoodsNameMainLanguage());
    }

    @Override
    protected CharSequence getTitle() {
        return model == null ? "" : model.getGoodsNameMainLanguage();
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText weightEt = form.addNumberEdit("Weight", "", true);
        EditText countEt = form.addNumberEdit("Copies", "1", false);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            double weight = StringHelp.formatDoubleCount(DialogForm.textOf(weightEt));
            int count = (int) StringHelp.stringToLong(DialogForm.textOf(countEt));
            if (weight <= 0 || count <= 0) {
                AppInfoUtils.toast("Weight");
                return;
            }
            dismiss();
            if (callBack != null) callBack.onPrePackage(model, weight, count);
        });
    }
}
