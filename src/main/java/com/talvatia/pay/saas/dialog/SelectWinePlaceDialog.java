package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 存酒位置：输入或修改酒柜位置
 */
public class SelectWinePlaceDialog extends FormDialog {

    public interface SelectWinePalaceListener {
        void selectPlace(String place);

        void cancel();
    }

    private final String place;
    private SelectWinePalaceListener listener;

    public SelectWinePlaceDialog(Context context, String place) {
        super(context);
        this.place = place;
    }

    public void setListener(SelectWinePalaceListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return "Wine storage place";
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText placeEt = form.addEdit(null, place, 0);
        form.addCancel(v -> {
            dismiss();
            if (listener != null) listener.cancel();
        });
        form.addConfirm(v -> {
            String text = DialogForm.textOf(placeEt);
            if (TextUtils.isEmpty(text)) {
                AppInfoUtils.toast(getTitle());
                return;
            }
            dismiss();
            if (listener != null) listener.selectPlace(text);
        });
    }
}
