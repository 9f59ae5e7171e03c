package com.talvatia.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import com.talvatia.pay.dialog.utils.KeyboardUtils;

/**
 * 弹框基类：所在的 Activity 已结束时不显示；关闭时收起软键盘
 */
public class FyBaseDialog extends Dialog {

    public FyBaseDialog(Context context) {
        super(context);
    }

    public FyBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public FyBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 弹框所在的 Activity
     */
    protected Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void show() {
        Activity activity = getActivity();
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (getWindow() != null) {
            KeyboardUtils.hideInput(getWindow().getDecorView());
        }
        Activity activity = getActivity();
        if (activity != null && activity.isDestroyed()) {
            return;
        }
        super.dismiss();
    }
}
