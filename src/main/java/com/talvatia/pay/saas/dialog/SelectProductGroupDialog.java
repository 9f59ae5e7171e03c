/*
 * Lets the user pick product groups for printing stock-check products, and whether products
 * without stock are printed too. The groups are passed in at construction and shown in the same
 * order, so checked positions map straight back to them. Confirm requires at least one group
 * before it dismisses and calls the listener.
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
import com.talvatia.pay.saas.model.ProductTypeModel;

/**
 * 按分组打印盘点商品：勾选分组，可选是否打印无库存商品
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class SelectProductGroupDialog extends FormDialog {

    public interface PrintCheckProductListener {
        void selectGroup(boolean isPrintNoStockProduct, List<ProductTypeModel> selectTypes);
    }

    // Read by index, so its order defines the rows; buildForm builds the names from it in order.
    private final List<ProductTypeModel> productTypeModels;
    private PrintCheckProductListener listener;

    public SelectProductGroupDialog(Context context, List<ProductTypeModel> productTypeModels) {
        super(context);
        this.productTypeModels = productTypeModels;
    }

    public void setListener(PrintCheckProductListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_xuan_ze);
    }

    @Override
    protected void buildForm(DialogForm form) {
        List<String> names = new ArrayList<>();
        for (ProductTypeModel type : productTypeModels) names.add(type.getTypeNameMainLanguage());
        ListView listView = form.addList(names, ListView.CHOICE_MODE_MULTIPLE);
        // Unticked by default, so products without stock are left out unless chosen.
        CheckBox noStockCb = form.addCheck("Print products without stock", false);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            List<ProductTypeModel> selected = new ArrayList<>();
            // Each checked position indexes the constructor's list, giving the chosen
            // ProductTypeModel objects themselves.
            for (int position : DialogForm.checkedPositions(listView)) selected.add(productTypeModels.get(position));
            // With no group ticked, the toast asks for a choice and the dialog stays open.
            if (selected.isEmpty()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze));
                return;
            }
            dismiss();
            if (listener != null) listener.selectGroup(noStockCb.isChecked(), selected);
        });
    }
}
