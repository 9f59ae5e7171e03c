/*
 * Shows a read-only list of shift statistics records, one row per model, titled by type: 84 gives
 * repeated payments and any other value gives next-day refunds. Each row is the model's Gson JSON
 * with braces and quotes removed and commas turned into two spaces.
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
import com.talvatia.pay.saas.model.BaseModel;
import com.google.gson.Gson;

/**
 * 交班统计明细：type 80 为隔日退款，84 为重复支付，逐条列出
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ShiftNextDayReFundDialog extends FormDialog {

    private final List<BaseModel> data;
    private final int type;

    public ShiftNextDayReFundDialog(Context context, List<BaseModel> data, int type) {
        super(context);
        this.data = data;
        this.type = type;
    }

    @Override
    protected CharSequence getTitle() {
        // Only 84 is tested; 80 and every other value fall through to the refund title.
        return type == 84 ? "Repeated payments" : "Next-day refunds";
    }

    @Override
    protected void buildForm(DialogForm form) {
        Gson gson = new Gson();
        List<String> rows = new ArrayList<>();
        for (BaseModel model : data) {
            // e.g. {"a":1,"b":"x"} becomes a:1  b:x. Colons are kept, and commas inside values are
            // replaced as well.
            rows.add(gson.toJson(model).replaceAll("[{}\"]", "").replace(",", "  "));
        }
        form.addList(rows, ListView.CHOICE_MODE_NONE);
        form.addConfirm(v -> dismiss());
    }
}
