/*
 * Loads scrap records from the backend with default query parameters and lists each one as
 * creation time, operation id and remark, separated by two spaces. The close button is added
 * first, and the list is appended from the query callback. On failure or a null result only the
 * message is toasted and no list is added.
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
import com.talvatia.pay.saas.model.StrapListModel;
import com.talvatia.pay.saas.params.ScrapQueryParams;

/**
 * 报损记录：后台报损单列表
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ProductStrapListDialog extends FormDialogFragment {


    @Override
    protected CharSequence getTitle() {
        return "Scrap records";
    }

    @Override
    protected void buildForm(DialogForm form) {
        form.addConfirm(v -> dismiss());
        DataManager.getInstance().queryGoodsScrapList(new ScrapQueryParams(), status -> {
            if (!status.success || status.obj == null) {
                AppInfoUtils.toast(status.msg);
                return;
            }
            List<String> rows = new ArrayList<>();
            for (StrapListModel model : status.obj) {
                rows.add(model.getCreateTimeStr() + "  " + model.getOperationIdStr() + "  " + model.getRemarkStr());
            }
            // The rows are read-only; no click handler is set.
            form.addList(rows, ListView.CHOICE_MODE_NONE);
        });
    }
}
