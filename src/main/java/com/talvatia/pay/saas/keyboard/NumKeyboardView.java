/*
 * Keypad view that inflates a key layout into itself, makes itself the click listener of every
 * Button, and hands each key to a NumKeyWork that owns the text buffer and the KeyboardConfig.
 * After each key, clear or delete, the current text is written into the bound TextView and passed
 * to OnKeyboardListener; the confirm key instead reports the final value and, if a PopupWindow was
 * supplied, drops the listener and dismisses it. initView must run before keys respond, and
 * setConfig and setListenerTextView both refresh the bound split in NumKeyWork. Hardware keys
 * enter through applyKeyCode.
 */
package com.talvatia.pay.saas.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

public class NumKeyboardView extends ConstraintLayout implements View.OnClickListener {
    View contentView;
    View confirm;
    View del;
    Button numRight;
    TextView listenerTextView;
    OnKeyboardListener onKeyboardListener;
    NumKeyWork numKeyWork = new NumKeyWork();
    int layoutRes = R.layout.keyboard_num_layout;
    PopupWindow popupWindow;

    /**
     * Filled by loadViews; once it holds buttons, initView skips a second inflation.
     */
    List<Button> viewList = new ArrayList<>(12);


    public NumKeyboardView(Context context) {
        super(context);
    }

    public NumKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NumKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    View conifrmEmpty1;
    View conifrmEmpty2;

    public KeyboardConfig getConfig() {
        return numKeyWork.config;
    }

    /**
     * NumKeyWork reads this object directly, so later changes through getConfig() take effect at
     * once; confirm visibility is not refreshed here.
     */
    public void setConfig(KeyboardConfig config) {
        numKeyWork.config = config;
        numKeyWork.initMinMax();
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * The buffer is seeded from the TextView's current text, so input continues from what is shown
     * unless firstInputClear wipes it on the first key; confirmState only acts once initView has
     * found the confirm view.
     */
    public void setListenerTextView(TextView textView, OnKeyboardListener onKeyboardListener) {
        listenerTextView = textView;
        this.onKeyboardListener = onKeyboardListener;
        if (listenerTextView != null) {
            //填充显示的文字
            numKeyWork.text = new StringBuffer(textView.getText());
            if (numKeyWork.config.isFirstInputClear()) {
                SpannableString spannableString = new SpannableString(textView.getText());
                spannableString.setSpan(new ForegroundColorSpan(Color.GREEN), 0, spannableString.length()
                        , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        confirmState();
        numKeyWork.initMinMax();
    }


    public void initView() {
        if (viewList.size() > 0) {
            return;
        }
        // With this view as root and attachToRoot implied, inflate returns this view, so the cast
        // holds and the keys become its children.
        ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(layoutRes, this);

        loadViews(layout);

        contentView = layout.findViewById(R.id.contentView);
        confirm = layout.findViewById(R.id.confirm);
        conifrmEmpty1 = layout.findViewById(R.id.conifrmEmpty1);
        conifrmEmpty2 = layout.findViewById(R.id.conifrmEmpty2);
        numRight = layout.findViewById(R.id.numRight);
        del = layout.findViewById(R.id.del);
        // del is wired here because loadViews only registers Button instances.
        del.setOnClickListener(this);
        if (numRight != null) {
            // The point key shows the locale decimal point, matching what NumKeyWork inserts.
            numRight.setText(StringHelp.getDecimalPoint());
        }

        setBackgroundResource(R.drawable.keyboard_line_bg);


    }

    /**
     * Depth-first walk: nested groups are searched and each Button found is registered; other leaf
     * views are skipped.
     */
    private void loadViews(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                loadViews(viewGroup);
                continue;
            }
            if (view instanceof Button) {
                Button button = (Button) view;
                viewList.add(button);
                button.setOnClickListener(this);
            }
        }
    }

    private void confirmState() {
        if (confirm == null) {
            return;
        }

        if (numKeyWork.config.isShowConfirm()) {
            confirm.setVisibility(VISIBLE);
        } else {
            confirm.setVisibility(GONE);
        }
        //设置空白补齐
        if (conifrmEmpty1 != null) {
            // The filler views copy confirm's visibility, whether shown or gone.
            conifrmEmpty1.setVisibility(confirm.getVisibility());
        }
        if (conifrmEmpty2 != null) {
            conifrmEmpty2.setVisibility(confirm.getVisibility());
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm returns before notifyValue, so the TextView is not rewritten on confirm.
        if (R.id.confirm == v.getId()) { // 确定按钮
            notifyConfirmValue();
            if (popupWindow != null) {
                onKeyboardListener = null;//取消监听
                popupWindow.dismiss();
            }
            return;
        }
        switch (v.getId()) {
            case R.id.clear: {
                numKeyWork.reset();
                break;
            }
            case R.id.del: {
                numKeyWork.delete();
            }
            break;
            // Every other view wired by loadViews is a Button, so its label is the key sent to
            // applyText.
            default: {
                String text = ((Button) v).getText().toString();
                // onKeyboardPoint fires before applyText, so it is called even when the point is
                // then refused.
                if (numKeyWork.isApplyPoint(text)) {
                    if (onKeyboardListener != null) {
                        onKeyboardListener.onKeyboardPoint(listenerTextView);
                    }
                }
                numKeyWork.applyText(text);
            }
            break;
        }
        //通知
        notifyValue();
    }

    /**
     * Swaps the point key's label between "X" and the locale point; the label goes to applyText
     * like any other key, and isApplyPoint does not treat "X" as a point.
     */
    public void setUserId(boolean userId) {
        if (numRight == null) {
            return;
        }
        if (userId) {
            numRight.setText("X");
        } else {
            numRight.setText(StringHelp.getDecimalPoint());
        }
    }

    private void notifyValue() {
        String text = getValue();
        if (listenerTextView != null) {
            listenerTextView.setText(text);
        }
        if (onKeyboardListener != null) {
            onKeyboardListener.onKeyboardValueChange(listenerTextView, text);
        }
    }

    public void applyKeyCode(KeyEvent keyCode) {
        // Going through del's click reuses onClick, so the delete is followed by notifyValue.
        if (keyCode.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            del.callOnClick();
            return;
        }
        //判断是否是数字或字母输入
        if ((keyCode.getKeyCode() >= 7 && keyCode.getKeyCode() <= 16) ||
                (keyCode.getKeyCode() >= 144 && keyCode.getKeyCode() <= 153) ||
                (keyCode.getKeyCode() >= 29 && keyCode.getKeyCode() <= 54)) {
            // Top-row digits, keypad digits and letters reach NumKeyWork upper-cased.
            String text = KeyboardUtils.keyCodeToChar(keyCode).toUpperCase();
            numKeyWork.applyText(text);
            notifyValue();
        }

    }

    public String getValue() {
        return numKeyWork.text.toString();
    }


    /***
     * 清零
     */
    public void clear() {
        // Only empties the buffer; the TextView and listener see the change at the next
        // notifyValue.
        numKeyWork.reset();
    }


    //结束输入，返回当前的结果
    public void notifyConfirmValue() {
        // Only reports the value; popup dismissal happens in onClick.
        if (onKeyboardListener != null) {
            onKeyboardListener.onKeyboardConfirm(getValue());
        }
    }

    //取消输入操作
    public void notifyCancelValue() {
        if (onKeyboardListener != null) {
            onKeyboardListener.onKeyboardCancel();
        }
    }

}
