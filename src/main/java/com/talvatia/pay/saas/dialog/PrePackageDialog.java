/*
 * Collects a package date, a shelf life in days and a copy count for one product, then prints that
 * many pre-package labels and reports the product and copies to an optional callback. setModel can
 * run before or after the form exists: it always stores the product, and it retitles the form only
 * once the form is built. Input is validated only on confirm.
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
 * 预包装：包装日期与保质期（天）、打印份数，打印预包装标签；有回调时通知调用方
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class PrePackageDialog extends FormDialog {

    public interface OnPrePackageCallBack {
        void onPrePackage(ProductModel model, int copies);
    }

    // The product whose labels are printed; while it is null, confirm refuses to print.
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
        // form is null until the form is built, so an early call only stores the model and
        // getTitle picks up the name later.
        if (form != null) form.titleTv.setText(model.getGoodsNameMainLanguage());
    }

    @Override
    protected CharSequence getTitle() {
        return model == null ? "" : model.getGoodsNameMainLanguage();
    }

    @Override
    protected void buildForm(DialogForm form) {
        // Defaults to today as yyyy-MM-dd in the device locale; the text is sent to the printer as
        // typed and is never parsed.
        EditText dateEt = form.addEdit("Package date", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new java.util.Date()), 0);
        EditText daysEt = form.addNumberEdit("Shelf life (days)", "", false);
        EditText countEt = form.addNumberEdit("Copies", "1", false);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            // Both values are cast from long to int before the range check below.
            int days = (int) StringHelp.stringToLong(DialogForm.textOf(daysEt));
            int copies = (int) StringHelp.stringToLong(DialogForm.textOf(countEt));
            // Every bad input gives the same toast: no product, days or copies of zero or less, or
            // an empty date. Nothing is printed and the dialog stays open.
            if (model == null || days <= 0 || copies <= 0 || TextUtils.isEmpty(DialogForm.textOf(dateEt))) {
                AppInfoUtils.toast("Shelf life (days)");
                return;
            }
            String shopName = com.talvatia.pay.saas.login.LoginCtrl.getInstance().getUserModel().getShopName();
            // Makes one print call per copy, so 3 copies sends three identical labels; the shop
            // name is read once, before the loop.
            for (int i = 0; i < copies; i++) {
                com.talvatia.pay.saas.print.PrintManager.getInstance().printPrePackageLabel(model, shopName, DialogForm.textOf(dateEt), days);
            }
            dismiss();
            if (callBack != null) callBack.onPrePackage(model, copies);
        });
    }
}
