package com.talvatia.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.baselibrary.BaseLanguage;

import java.math.BigDecimal;

/**
 * 数字输入框：数字键盘输入，不超过最大值，确定时回调输入的文字
 */
public class NumInputDialog extends FyBaseDialog {

    public interface InputNumListener {
        void inputCallBack(String msg);
    }

    private double maxNum;
    private double initVal;
    private boolean showPoint;
    private InputNumListener listener;
    private String input = "";
    private TextView hintTv;
    private TextView inputTv;
    private EditText showEt;
    private String hintStr;
    private boolean hintShowMax;

    public NumInputDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout panel = DialogViews.panel(context);
        hintTv = DialogViews.text(context, 16);
        panel.addView(hintTv);
        inputTv = DialogViews.title(context);
        panel.addView(inputTv);
        panel.addView(new NumKeyPad(context, this::onKey));
        LinearLayout row = DialogViews.row(context);
        Button cancelBtn = DialogViews.button(context, BaseLanguage.cancel, false);
        Button confirmBtn = DialogViews.button(context, BaseLanguage.confirm, true);
        cancelBtn.setOnClickListener(v -> dismiss());
        confirmBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.inputCallBack(input);
            }
            if (!TextUtils.isEmpty(input)) {
                dismiss();
            }
        });
        row.addView(cancelBtn);
        row.addView(confirmBtn);
        panel.addView(row);
        setContentView(panel);
        if (initVal > 0) {
            input = BigDecimal.valueOf(initVal).stripTrailingZeros().toPlainString();
        }
        showHint();
        showInput();
    }

    private void showHint() {
        if (hintTv != null) {
            hintTv.setText(hintShowMax ? hintStr + " (≤ " + BigDecimal.valueOf(maxNum).stripTrailingZeros().toPlainString() + ")" : hintStr);
        }
    }

    private void onKey(String key) {
        String next = NumKeyPad.apply(input, key, showPoint);
        if (maxNum > 0 && !next.isEmpty() && !next.endsWith(".")
                && new BigDecimal(next).compareTo(BigDecimal.valueOf(maxNum)) > 0) {
            return;
        }
        input = next;
        showInput();
    }

    private void showInput() {
        if (inputTv != null) {
            inputTv.setText(input);
        }
        if (showEt != null) {
            showEt.setText(input);
            showEt.setSelection(input.length());
        }
    }

    public void setMaxNum(double maxNum) {
        this.maxNum = maxNum;
    }

    public void setInitVal(double initVal) {
        this.initVal = initVal;
    }

    /**
     * 允许输入小数
     */
    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

    public void setListener(InputNumListener listener) {
        this.listener = listener;
    }

    /**
     * @param editText   同步显示输入的输入框，可为null
     * @param reflectStr 提示文字
     * @param showMax    提示中显示最大值
     */
    public void setShowInputView(EditText editText, String reflectStr, boolean showMax) {
        this.showEt = editText;
        this.hintStr = reflectStr;
        this.hintShowMax = showMax;
        showHint();
        showInput();
    }
}
