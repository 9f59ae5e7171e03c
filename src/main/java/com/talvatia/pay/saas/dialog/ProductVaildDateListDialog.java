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
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.db.params.ProductQueryParams;
import com.talvatia.pay.saas.utils.PromotionHelp;
import android.widget.ArrayAdapter;

/**
 * 商品可售时段：queryType 1 列出可售商品，2 列出已过可售时段的商品；可从后台刷新时段
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ProductVaildDateListDialog extends FormDialog {

    private int queryType = 2;

    public ProductVaildDateListDialog(Context context) {
        super(context);
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    @Override
    protected CharSequence getTitle() {
        return "Product sale periods";
    }

    @Override
    protected void buildForm(DialogForm form) {
        ListView listView = form.addList(new ArrayList<>(), ListView.CHOICE_MODE_NONE);
        listView.getLayoutParams().height = DialogForm.dp(6 * 52);
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) listView.getAdapter();
        Runnable load = () -> {
            adapter.clear();
            for (ProductModel product : SqliteProductManager.getInstance().findProducts(new ProductQueryParams())) {
                if (PromotionHelp.isProductExpire(product) == (queryType == 2)) {
                    adapter.add(product.getGoodsNameMainLanguage());
                }
            }
        };
        load.run();
        form.addButton("Refresh", false, v -> DataManager.getInstance().getGoodsExpireList(true, status -> load.run()));
        form.addConfirm(v -> dismiss());
    }
}
