/*
 * Form dialog for adding a goods category: it takes a code and a name and sends both to the
 * server. It closes and reports the name to the listener only when the request succeeds.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 新增商品分类：编码与名称提交后台，成功后回调分类名
 */
public class AddTypeDialog extends FormDialog {

    public interface OnTypeListener {
        void typeCallback(String typeName);
    }

    private OnTypeListener listener;

    public AddTypeDialog(Context context) {
        super(context);
    }

    public void setListener(OnTypeListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return "Add category";
    }

    @Override
    protected void buildForm(DialogForm form) {
        // Both fields start empty; the last argument is passed as 0.
        EditText codeEt = form.addEdit("Category code", "", 0);
        EditText nameEt = form.addEdit("Category name", "", 0);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            // Only the name is required; an empty code is sent as it is.
            String name = DialogForm.textOf(nameEt);
            if (TextUtils.isEmpty(name)) {
                // The toast only repeats the field label, and the dialog stays open for
                // correction.
                AppInfoUtils.toast("Category name");
                return;
            }
            // The name given to the listener is the text typed, not a value returned by the
            // server.
            DataManager.getInstance().addGoodsType(DialogForm.textOf(codeEt), name, status -> {
                if (status.success) {
                    // The dialog closes before the listener runs.
                    dismiss();
                    if (listener != null) listener.typeCallback(name);
                } else {
                    // On failure the dialog stays open and the server message is shown.
                    AppInfoUtils.toast(status.msg);
                }
            });
        });
    }
}
