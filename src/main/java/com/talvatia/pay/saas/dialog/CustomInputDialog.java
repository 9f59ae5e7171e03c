/*
 * Asks for a custom label width and height in whole millimetres. Both values are passed on only
 * when each is positive; otherwise the title is shown as a prompt and the dialog stays open.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.widget.EditText;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 自定义标签尺寸：宽、高（毫米），都大于 0 时回调
 */
public class CustomInputDialog extends FormDialog {

    public interface onInputListener {
        void onConfirm(int width, int height);
    }

    private onInputListener listener;

    public CustomInputDialog(Context context) {
        super(context);
    }

    public void setListener(onInputListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return "Custom size (mm)";
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText widthEt = form.addNumberEdit("Width", "", false);
        EditText heightEt = form.addNumberEdit("Height", "", false);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            int width = parse(DialogForm.textOf(widthEt));
            int height = parse(DialogForm.textOf(heightEt));
            // For example, width 40 with height 0 is rejected, because the height is not positive.
            if (width <= 0 || height <= 0) {
                AppInfoUtils.toast(getTitle());
                return;
            }
            dismiss();
            if (listener != null) listener.onConfirm(width, height);
        });
    }

    /**
     * Returns 0 for blank, non-numeric or out-of-int-range text, such as "12.5" or "99999999999",
     * so such entries fail the positive check.
     */
    private static int parse(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
