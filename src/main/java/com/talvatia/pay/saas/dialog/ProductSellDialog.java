/*
 * Offers three actions on one product's sell-out state: cancel it, sell out now, or sell out with
 * a limit on remaining copies. Each action goes through submit, which sends a flag and a limit to
 * DataManager. The dialog closes and refreshes the caller only when the reply reports success; a
 * failure leaves it open with the message toasted.
 */
package com.talvatia.pay.saas.dialog;

import android.widget.EditText;

import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.listener.OnRefreshDataListener;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;

/**
 * 沽清：立即沽清、限量销售（剩余份数）或取消沽清，提交后台后刷新调用方。
 * showLimit 为 true 时预填当前剩余份数
 */
public class ProductSellDialog extends FormDialog {

    private final ProductModel model;
    private final boolean showLimit;
    private OnRefreshDataListener listener;

    public ProductSellDialog(ProductModel model, boolean showLimit) {
        this.model = model;
        this.showLimit = showLimit;
    }

    public void setOnRefreshDataListener(OnRefreshDataListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return model.getGoodsNameMainLanguage();
    }

    @Override
    protected void buildForm(DialogForm form) {
        // Prefilled only when showLimit is set and the stored limit is above zero; otherwise the
        // field starts empty.
        EditText limitEt = form.addNumberEdit("Copies left", showLimit && model.getSaleCopiesLimitNum() > 0
                ? StringHelp.formatDoubleCount(model.getSaleCopiesLimitNum()) : "", true);
        // Cancel sends flag "0" with limit -1, and sell out sends "1" with limit 0; neither reads
        // the text field.
        form.addButton("Cancel sell-out", false, v -> submit("0", -1));
        form.addButton("Sell out", false, v -> submit("1", 0));
        form.addConfirm(v -> {
            double limit = StringHelp.formatDoubleCount(DialogForm.textOf(limitEt));
            // Only the limited sell-out needs a positive number, and it sends flag "1" with that
            // limit.
            if (limit <= 0) {
                AppInfoUtils.toast("Copies left");
                return;
            }
            submit("1", limit);
        });
    }

    private void submit(String sellOut, double limit) {
        DataManager.getInstance().sellOutProduct(model, sellOut, limit, status -> {
            // The reply's message is toasted whether the request succeeded or not.
            AppInfoUtils.toast(status.msg);
            if (status.success) {
                dismiss();
                if (listener != null) listener.onRefreshData();
            }
        });
    }
}
