package com.talvatia.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中：转圈与提示文字
 */
public class LoadDialog extends FyBaseDialog {

    private CharSequence message;
    private TextView messageTv;

    public LoadDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = DialogViews.panel(getContext());
        panel.setMinimumWidth(0);
        panel.setGravity(Gravity.CENTER);
        panel.addView(new ProgressBar(getContext()));
        messageTv = DialogViews.text(getContext(), 16);
        panel.addView(messageTv);
        setContentView(panel);
        setMessage(message);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageTv != null) {
            messageTv.setText(message);
            messageTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 返回键能否关闭
     */
    public void setCanCancel(boolean cancelable) {
        setCancelable(cancelable);
    }
}
