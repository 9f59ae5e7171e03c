package com.talvatia.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 进度框：标题、提示与横向进度条
 */
public class ProgressDialog extends FyBaseDialog {

    /**
     * 创建时传入的 Context
     */
    public final Context context;
    private TextView titleTv;
    private TextView msgTv;
    private ProgressBar progressBar;

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        Context ctx = getContext();
        titleTv = DialogViews.title(ctx);
        msgTv = DialogViews.text(ctx, 16);
        progressBar = new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = DialogViews.panel(getContext());
        panel.addView(titleTv);
        panel.addView(msgTv);
        panel.addView(progressBar);
        setContentView(panel);
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getMsgTv() {
        return msgTv;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
