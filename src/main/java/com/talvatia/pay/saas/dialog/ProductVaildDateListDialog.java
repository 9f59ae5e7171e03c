/*
 * Lists products whose expiry labels were printed, with their expiry time, split by whether that
 * time has passed. queryType 2, the default, shows expired entries, and any other value shows the
 * rest. The list is read once from local storage when the form is built.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.ProductVaildDateModel;
import com.talvatia.pay.saas.utils.DateFormatCacher;

import java.util.ArrayList;
import java.util.Date;

/**
 * 商品效期：打印过效期标签的商品与其过期时间；queryType 1 列出未过期的，2 列出已过期的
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
        return queryType == 2 ? "Past their expiry date" : "Within their expiry date";
    }

    @Override
    protected void buildForm(DialogForm form) {
        ListView listView = form.addList(new ArrayList<>(), ListView.CHOICE_MODE_NONE);
        // Fixed height of six 52-dp rows.
        listView.getLayoutParams().height = DialogForm.dp(6 * 52);
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) listView.getAdapter();
        long now = System.currentTimeMillis();
        for (ProductVaildDateModel model : SqliteProductManager.getInstance().findProductVaildDateList()) {
            // Compares two booleans: with queryType 2 an entry is kept when its date is at or
            // before now; with any other queryType it is kept only when its date is after now.
            if ((model.getVaildDate() <= now) == (queryType == 2)) {
                adapter.add(model.getGoodsName() + "  " + DateFormatCacher.PRINT_DATE_TIME_FORMAT.format(new Date(model.getVaildDate())));
            }
        }
        form.addConfirm(v -> dismiss());
    }
}
