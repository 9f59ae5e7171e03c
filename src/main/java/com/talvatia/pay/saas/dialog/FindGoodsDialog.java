/*
 * Wraps the shared product search in a dialog: picking a product optionally dismisses and then
 * passes the product to the listener, and Cancel closes without a pick.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.dialog.listener.FindGoodsDialogListener;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 查找商品：搜索本地商品，点选后回调；autoDismiss 为 false 时由调用方关闭
 */
public class FindGoodsDialog extends FormDialog {

    private FindGoodsDialogListener listener;
    private boolean autoDismiss = true;
    /**
     * Defaults to 0 and is read only when the form is built, so it must be set before the dialog
     * is shown.
     */
    private int sceneType;

    public FindGoodsDialog(Context context) {
        super(context);
    }

    public void setFindGoodsDialogListener(FindGoodsDialogListener listener) {
        this.listener = listener;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.tian_jia_shang_pin);
    }

    @Override
    protected void buildForm(DialogForm form) {
        form.addProductSearch("", sceneType, model -> {
            // With autoDismiss false the dialog stays open, so several products can be picked in a
            // row.
            if (autoDismiss) dismiss();
            if (listener != null) listener.onGoodsSelected(model);
        });
        form.addCancel(v -> dismiss());
    }
}
