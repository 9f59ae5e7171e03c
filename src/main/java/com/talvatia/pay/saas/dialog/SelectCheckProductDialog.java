/*
 * Asks whether a stock check covers all products or leaves out raw materials, and reports the
 * choice as a SCREEN_PRODUCT value. Two single-choice rows are shown with the first pre-ticked,
 * and confirm maps the ticked position to the enum.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.translate.I18nUtils;

import java.util.Arrays;

/**
 * 盘点范围：全部商品或不含原料
 */
public class SelectCheckProductDialog extends FormDialog {

    public interface SelectProductListener {
        void selectProductType(DataConstants.SCREEN_PRODUCT screenProduct);
    }

    private SelectProductListener listener;

    public SelectCheckProductDialog(Context context) {
        super(context);
    }

    public void setListener(SelectProductListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return "Please select the stock check scope";
    }

    @Override
    protected void buildForm(DialogForm form) {
        ListView listView = form.addList(Arrays.asList(I18nUtils.getString(R.string.quan_bu_shang_pin),
                "Without raw materials"), ListView.CHOICE_MODE_SINGLE);
        // Pre-ticking row 0 makes all products the default scope.
        listView.setItemChecked(0, true);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            dismiss();
            // Only position 1 yields NO_MARERIAL; position 0 and INVALID_POSITION both yield
            // ALL_PRODUCT.
            if (listener != null) listener.selectProductType(listView.getCheckedItemPosition() == 1
                    ? DataConstants.SCREEN_PRODUCT.NO_MARERIAL : DataConstants.SCREEN_PRODUCT.ALL_PRODUCT);
        });
    }
}
