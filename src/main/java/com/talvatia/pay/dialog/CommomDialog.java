package com.talvatia.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.translateLib.R;

/**
 * 通用确认框：标题、内容、可选的勾选项，取消与确定按钮
 * <p>
 * 确定按钮回调 onClick(dialog, true)，由监听关闭弹框；取消按钮回调 onClick(dialog, false) 后关闭弹框
 */
public class CommomDialog extends FyBaseDialog {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public interface onCheckAndCloseListener {
        void onCheckAndClose(Dialog dialog, boolean confirm, boolean isCheck);
    }

    private String title;
    private CharSequence content;
    private String positiveName;
    private String negativeName;
    private int positiveColor;
    private int negativeColor;
    private int positiveBg;
    private int negativeBg;
    private boolean checked;
    private String checkText;
    private boolean showCheck;
    private boolean showRefundCash;
    private boolean showContent = true;
    private int contentTextSize;
    private Typeface contentTypeface;
    private int contentColor;
    private int contentGravity = -1;
    private OnCloseListener listener;
    private onCheckAndCloseListener checkListener;

    private TextView titleTv;
    private TextView contentTv;
    private CheckBox checkBox;
    private CheckBox refundCashCb;

    public CommomDialog(Context context, CharSequence content) {
        super(context);
        this.content = content;
    }

    /**
     * 带勾选项的确认框
     */
    public CommomDialog(Context context, CharSequence content, boolean checked, String checkText) {
        super(context);
        this.content = content;
        this.checked = checked;
        this.checkText = checkText;
        this.showCheck = true;
    }

    public CommomDialog(Context context, int themeResId, CharSequence content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    /**
     * @param checkText      勾选项的文字，空时不显示勾选项
     * @param showRefundCash 显示“现金退款”勾选项
     */
    public CommomDialog(Context context, String title, CharSequence content, boolean checked, String checkText,
                        boolean showRefundCash) {
        super(context);
        this.title = title;
        this.content = content;
        this.checked = checked;
        this.checkText = checkText;
        this.showCheck = !TextUtils.isEmpty(checkText);
        this.showRefundCash = showRefundCash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout panel = DialogViews.panel(context);
        titleTv = DialogViews.title(context);
        panel.addView(titleTv);
        contentTv = DialogViews.text(context, 18);
        panel.addView(contentTv);
        checkBox = new CheckBox(context);
        panel.addView(checkBox);
        refundCashCb = new CheckBox(context);
        refundCashCb.setText(I18nUtils.getString(R.string.xian_jin_tui_kuan));
        refundCashCb.setVisibility(showRefundCash ? View.VISIBLE : View.GONE);
        panel.addView(refundCashCb);
        LinearLayout row = DialogViews.row(context);
        Button negativeBtn = DialogViews.button(context, TextUtils.isEmpty(negativeName) ? BaseLanguage.cancel : negativeName, false);
        Button positiveBtn = DialogViews.button(context, TextUtils.isEmpty(positiveName) ? BaseLanguage.confirm : positiveName, true);
        style(negativeBtn, negativeColor, negativeBg);
        style(positiveBtn, positiveColor, positiveBg);
        row.addView(negativeBtn);
        row.addView(positiveBtn);
        panel.addView(row);
        setContentView(panel);

        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleTv.setText(title);
        contentTv.setText(content);
        contentTv.setVisibility(showContent ? View.VISIBLE : View.GONE);
        if (contentTextSize > 0) {
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        }
        if (contentTypeface != null) {
            contentTv.setTypeface(contentTypeface);
        }
        if (contentColor != 0) {
            contentTv.setTextColor(contentColor);
        }
        if (contentGravity != -1) {
            contentTv.setGravity(contentGravity);
        }
        checkBox.setText(checkText);
        checkBox.setChecked(checked);
        checkBox.setVisibility(showCheck ? View.VISIBLE : View.GONE);

        negativeBtn.setOnClickListener(v -> onButton(false));
        positiveBtn.setOnClickListener(v -> onButton(true));
    }

    private void style(Button button, int color, int bgRes) {
        if (color != 0) {
            button.setTextColor(color);
        }
        if (bgRes != 0) {
            Drawable drawable = getContext().getDrawable(bgRes);
            button.setBackground(drawable);
        }
    }

    private void onButton(boolean confirm) {
        if (checkListener != null) {
            checkListener.onCheckAndClose(this, confirm, checkBox.isChecked());
        } else if (listener != null) {
            listener.onClick(this, confirm);
        }
        if (!confirm || (listener == null && checkListener == null)) {
            dismiss();
        }
    }

    public CommomDialog setTitle(String title) {
        this.title = title;
        if (titleTv != null) {
            titleTv.setText(title);
            titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommomDialog setPositiveButton(String name, int textColor, int bgRes) {
        this.positiveColor = textColor;
        this.positiveBg = bgRes;
        return setPositiveButton(name);
    }

    public CommomDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    public CommomDialog setNegativeButton(String name, int textColor, int bgRes) {
        this.negativeColor = textColor;
        this.negativeBg = bgRes;
        return setNegativeButton(name);
    }

    /**
     * @param textSize 内容文字大小，px
     */
    public CommomDialog setContentTextView(int textSize, Typeface typeface, int color) {
        this.contentTextSize = textSize;
        this.contentTypeface = typeface;
        this.contentColor = color;
        return this;
    }

    public void setContentTxtGraity(int gravity) {
        this.contentGravity = gravity;
        if (contentTv != null) {
            contentTv.setGravity(gravity);
        }
    }

    public CommomDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    public CommomDialog setCheckListener(onCheckAndCloseListener checkListener) {
        this.checkListener = checkListener;
        return this;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * 是否勾选了现金退款
     */
    public boolean isRefundCash() {
        return showRefundCash && refundCashCb != null && refundCashCb.isChecked();
    }

    /**
     * 是否显示内容
     */
    public void isShowContent(boolean show) {
        this.showContent = show;
        if (contentTv != null) {
            contentTv.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
