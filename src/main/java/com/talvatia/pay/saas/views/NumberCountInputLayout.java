/*
 * Horizontal row of minus, count and plus, built in code. Taps on minus or plus and keypad
 * confirmations all go through changeCount, which clamps the value to 0..maxCount, shows it and
 * notifies the listener. setCount and setMaxCount only update the display and do not notify.
 * Tapping the count opens the shared numeric keypad, set to integers or decimals by
 * keyBoradInputSupportDecimalInput.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.utils.StringHelp;

/**
 * 数量输入：减、数量、加；点数量用数字键盘输入。数量在 0 与最大值之间，变化时回调 OnNumberCountChange。
 */
public class NumberCountInputLayout extends LinearLayout {
    private final TextView removeTv;
    private final TextView countTv;
    private final TextView addTv;
    private double count;
    /**
     * No upper bound until setMaxCount is called.
     */
    private double maxCount = Double.MAX_VALUE;
    /**
     * False means the keypad accepts whole numbers only.
     */
    private boolean supportDecimal;
    private OnNumberCountChange onNumberCountChange;

    public NumberCountInputLayout(Context context) {
        this(context, null);
    }

    public NumberCountInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        removeTv = newButton("-", padding);
        // The count is also a clickable text, padded like the two buttons.
        countTv = newButton("0", padding);
        addTv = newButton("+", padding);
        // The step is always 1, even with decimals: 2.5 minus becomes 1.5, and 0.4 minus clamps to
        // 0.
        removeTv.setOnClickListener(v -> changeCount(count - 1));
        addTv.setOnClickListener(v -> changeCount(count + 1));
        countTv.setOnClickListener(v -> showKeyboard());
    }

    private TextView newButton(String text, int padding) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);
        // Views are added in call order, which gives the minus, count, plus layout.
        addView(textView);
        return textView;
    }

    /**
     * 超出新上限的数量只在显示上压到上限，不回调
     */
    public void setMaxCount(double maxCount) {
        this.maxCount = maxCount;
        // For example, count 8 and a new max of 5 show 5, and the listener is not told.
        if (count > maxCount) {
            setCount(maxCount);
        }
    }

    /**
     * 只显示，不回调
     */
    public void setCount(double count) {
        this.count = count;
        countTv.setText(StringHelp.formatDoubleCount(count));
    }

    public void keyBoradInputSupportDecimalInput(boolean supportDecimal) {
        this.supportDecimal = supportDecimal;
    }

    public void setOnNumberCountChange(OnNumberCountChange onNumberCountChange) {
        this.onNumberCountChange = onNumberCountChange;
    }

    /**
     * 与点加号相同
     */
    public void callClickAdd() {
        addTv.performClick();
    }

    private void changeCount(double newCount) {
        // min is taken before max, so a negative maxCount gives 0. With max 10: 11 gives 10 and -1
        // gives 0.
        newCount = Math.max(0, Math.min(maxCount, newCount));
        setCount(newCount);
        if (onNumberCountChange != null) {
            onNumberCountChange.numberChange(newCount);
        }
    }

    private void showKeyboard() {
        // The keypad config is shared, so reset clears settings left by other callers before the
        // input type is set.
        AppViewManager.getInstance().getNumKeyConfig().reset()
                .setInputType(supportDecimal ? KeyboardConfig.TextInputType.COUNT : KeyboardConfig.TextInputType.INT);
        AppViewManager.getInstance().showNumKeyBoard(countTv, this, new OnKeyboardListener() {
            @Override
            public void onKeyboardConfirm(String value) {
                // An empty confirmation counts as 0. The parsed value is then clamped like a
                // button tap.
                changeCount(TextUtils.isEmpty(value) ? 0 : StringHelp.formatDoubleCount(value));
            }
        });
    }

    /**
     * Receives the clamped value after every change made by the user.
     */
    public interface OnNumberCountChange {
        void numberChange(double count);
    }
}
