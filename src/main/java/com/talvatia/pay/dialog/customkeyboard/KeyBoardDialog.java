package com.talvatia.pay.dialog.customkeyboard;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.dialog.utils.ClickSoundHelp;
import com.talvatia.pay.dialog.utils.ViewHelps;

import java.math.BigDecimal;

/**
 * 数字键盘面板，用 {@link #showWithDialog()} 显示在弹框中
 * <p>
 * 第一行：名称与原库存；第二行：单位与数量输入（左），进价与总价输入（右）；第三行：批次；下方为数字键盘与确定。
 * 按键输入到当前选中的输入框 {@link #getEtCurrentShow()}。
 */
public class KeyBoardDialog extends LinearLayout {

    public interface OnKeyBoardClickListener {
        void onClick(KeyBoardDialog dialog);
    }

    private static final String KEY_DELETE = "⌫";

    private final boolean nextStep;
    private KeyBoardDialogType type = KeyBoardDialogType.POP;
    private boolean decimalInput = true;
    /**
     * 选中后第一次按键替换原内容
     */
    private boolean replaceOnInput;
    private BigDecimal maxNumber;
    private int maxLength = 12;
    private OnKeyBoardClickListener confirmListener;
    private OnKeyBoardClickListener dismissListener;
    private Dialog dialog;

    private final LinearLayout keyboardTitleLayout;
    private final TextView tvFirstTitleLeft;
    private final TextView tvFirstTitleRight;
    private final TextView tvSecondTitleLeftTop;
    private final EditText etSecondTitleLeftResult;
    private final EditText etSecondTitleRithtBottomInPrice;
    private final EditText etSecondTitleRithtBottomInTotalPrice;
    private final TextView thirdTitleRightCountTv;
    private EditText etCurrentShow;
    private final Button minusKey;
    private final Button xKey;

    public KeyBoardDialog(Context context) {
        this(context, null, SceneType.COUNT_INPUT);
    }

    /**
     * @param nextStep 页面的下一步按钮；有下一步时确定键先从数量跳到进价，再确定
     */
    public KeyBoardDialog(Context context, View nextStep, SceneType sceneType) {
        super(context);
        this.nextStep = nextStep != null;
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        int padding = ViewHelps.dipToPx(12);
        setPadding(padding, padding, padding, padding);

        keyboardTitleLayout = row();
        tvFirstTitleLeft = text(20);
        tvFirstTitleRight = text(16);
        keyboardTitleLayout.addView(tvFirstTitleLeft, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        keyboardTitleLayout.addView(tvFirstTitleRight);
        addView(keyboardTitleLayout);

        LinearLayout second = row();
        LinearLayout left = column();
        tvSecondTitleLeftTop = text(14);
        etSecondTitleLeftResult = input();
        left.addView(tvSecondTitleLeftTop);
        left.addView(etSecondTitleLeftResult);
        LinearLayout right = column();
        etSecondTitleRithtBottomInPrice = input();
        etSecondTitleRithtBottomInTotalPrice = input();
        right.addView(etSecondTitleRithtBottomInPrice);
        right.addView(etSecondTitleRithtBottomInTotalPrice);
        right.setVisibility(GONE);
        second.addView(left, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        second.addView(right, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(second);

        thirdTitleRightCountTv = text(14);
        thirdTitleRightCountTv.setGravity(Gravity.END);
        thirdTitleRightCountTv.setVisibility(GONE);
        addView(thirdTitleRightCountTv);

        String[][] keys = {{"7", "8", "9"}, {"4", "5", "6"}, {"1", "2", "3"}, {".", "0", KEY_DELETE}};
        for (String[] line : keys) {
            LinearLayout keyRow = row();
            for (String key : line) {
                keyRow.addView(key(key, false, v -> onKey(key)));
            }
            addView(keyRow);
        }
        LinearLayout actionRow = row();
        minusKey = key("-", false, v -> inputFirst("-"));
        xKey = key("x", false, v -> inputFirst("x"));
        minusKey.setVisibility(GONE);
        xKey.setVisibility(GONE);
        actionRow.addView(minusKey);
        actionRow.addView(xKey);
        actionRow.addView(key("C", false, v -> getEtCurrentShow().setText("")));
        actionRow.addView(key(BaseLanguage.confirm, true, v -> onConfirm()));
        addView(actionRow);
        etCurrentShow = etSecondTitleLeftResult;
        changeSceneType(sceneType);
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private LinearLayout column() {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        return column;
    }

    private TextView text(int sp) {
        TextView text = new TextView(getContext());
        text.setTextSize(sp);
        text.setTextColor(0xFF333333);
        text.setPadding(0, ViewHelps.dipToPx(4), ViewHelps.dipToPx(8), ViewHelps.dipToPx(4));
        return text;
    }

    private EditText input() {
        EditText editText = new EditText(getContext());
        editText.setShowSoftInputOnFocus(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setTextSize(22);
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                etCurrentShow = (EditText) v;
                replaceOnInput = false;
            }
        });
        return editText;
    }

    private Button key(String text, boolean primary, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setAllCaps(false);
        button.setTextSize(22);
        button.setTextColor(primary ? 0xFFFFFFFF : 0xFF333333);
        button.setBackgroundColor(primary ? 0xFFFF6A00 : 0xFFEEEEEE);
        LayoutParams params = new LayoutParams(0, ViewHelps.dipToPx(56), 1);
        params.setMargins(ViewHelps.dipToPx(3), ViewHelps.dipToPx(3), ViewHelps.dipToPx(3), ViewHelps.dipToPx(3));
        button.setLayoutParams(params);
        button.setOnClickListener(v -> {
            ClickSoundHelp.sound();
            listener.onClick(v);
        });
        return button;
    }

    private void onKey(String key) {
        EditText et = getEtCurrentShow();
        String text = replaceOnInput ? "" : et.getText().toString();
        replaceOnInput = false;
        String next;
        if (KEY_DELETE.equals(key)) {
            next = text.isEmpty() ? text : text.substring(0, text.length() - 1);
        } else if (".".equals(key)) {
            if (!decimalInput || text.contains(".")) {
                return;
            }
            next = text.isEmpty() ? "0." : text + ".";
        } else {
            next = "0".equals(text) ? key : text + key;
        }
        if (next.length() > maxLength) {
            return;
        }
        if (et == etSecondTitleLeftResult && maxNumber != null && isNumber(next)
                && new BigDecimal(next).compareTo(maxNumber) > 0) {
            next = maxNumber.stripTrailingZeros().toPlainString();
        }
        et.setText(next);
        et.setSelection(next.length());
    }

    /**
     * 首位的 "-"（负数）或 "x"（倍数），只能在输入框为空时输入
     */
    private void inputFirst(String sign) {
        EditText et = getEtCurrentShow();
        String text = et.getText().toString();
        if (text.isEmpty() || replaceOnInput) {
            replaceOnInput = false;
            et.setText(sign);
            et.setSelection(sign.length());
        }
    }

    private static boolean isNumber(String text) {
        try {
            new BigDecimal(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void onConfirm() {
        if (nextStep && etCurrentShow == etSecondTitleLeftResult
                && ((View) etSecondTitleRithtBottomInPrice.getParent()).getVisibility() == VISIBLE) {
            etSecondTitleRithtBottomInPrice.requestFocus();
            return;
        }
        if (confirmListener != null) {
            confirmListener.onClick(this);
        } else {
            dismissWithAnimation();
        }
    }

    /**
     * 金额与库存场景可以输入小数；进价与总价只在设置了进价时显示
     */
    public KeyBoardDialog changeSceneType(SceneType sceneType) {
        decimalInput = sceneType != SceneType.COUNT_INPUT;
        ((View) etSecondTitleRithtBottomInPrice.getParent()).setVisibility(GONE);
        return this;
    }

    public KeyBoardDialog creat(KeyBoardDialogType type) {
        this.type = type;
        return this;
    }

    public KeyBoardDialog setFirstTitleLeftName(String name) {
        tvFirstTitleLeft.setText(name);
        return this;
    }

    public KeyBoardDialog showKeyboardTitleLayout(boolean show) {
        keyboardTitleLayout.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public KeyBoardDialog showFirstTitleRightLayout(boolean show) {
        tvFirstTitleRight.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public KeyBoardDialog setFirstTitleRightOldStockNum(String num) {
        tvFirstTitleRight.setText(num);
        tvFirstTitleRight.setVisibility(TextUtils.isEmpty(num) ? GONE : VISIBLE);
        return this;
    }

    public KeyBoardDialog setSecondTitleLeftTopUnit(String unit) {
        tvSecondTitleLeftTop.setText(unit);
        return this;
    }

    public KeyBoardDialog setSecondTitleLeftBottomNum(String num) {
        etSecondTitleLeftResult.setText(num);
        return this;
    }

    public String getSecondTitleLeftBottomNum() {
        return etSecondTitleLeftResult.getText().toString().trim();
    }

    public KeyBoardDialog setSecondTitleRithtBottomInPrice(String price) {
        etSecondTitleRithtBottomInPrice.setText(price);
        ((View) etSecondTitleRithtBottomInPrice.getParent()).setVisibility(TextUtils.isEmpty(price) ? GONE : VISIBLE);
        return this;
    }

    public String getSecondTitleRithtBottomInPrice() {
        return etSecondTitleRithtBottomInPrice.getText().toString().trim();
    }

    /**
     * 批次信息（到期天数）
     */
    public KeyBoardDialog setSecondTitleRightCount(int count) {
        thirdTitleRightCountTv.setText(String.valueOf(count));
        thirdTitleRightCountTv.setVisibility(VISIBLE);
        return this;
    }

    public KeyBoardDialog setIsDecimalInput(boolean decimalInput) {
        this.decimalInput = decimalInput;
        return this;
    }

    /**
     * 选中数量输入框，第一次按键替换原内容
     */
    public KeyBoardDialog setEtFirstSelected(boolean selected) {
        etCurrentShow = etSecondTitleLeftResult;
        etSecondTitleLeftResult.requestFocus();
        replaceOnInput = selected;
        return this;
    }

    public KeyBoardDialog setSupportFirstX(boolean support) {
        xKey.setVisibility(support ? VISIBLE : GONE);
        return this;
    }

    public KeyBoardDialog setSupportFirstMinus(boolean support) {
        minusKey.setVisibility(support ? VISIBLE : GONE);
        return this;
    }

    /**
     * 数量的最大值，空时不限
     */
    public KeyBoardDialog setMaxNumber(String max) {
        this.maxNumber = isNumber(max == null ? "" : max) ? new BigDecimal(max) : null;
        return this;
    }

    public KeyBoardDialog setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        etSecondTitleLeftResult.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        return this;
    }

    public KeyBoardDialog setConfirmClickListener(OnKeyBoardClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public KeyBoardDialog setDismissListener(OnKeyBoardClickListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public TextView getThirdTitleRightCountTv() {
        return thirdTitleRightCountTv;
    }

    public EditText getEtCurrentShow() {
        return etCurrentShow;
    }

    public EditText getEtSecondTitleLeftResult() {
        return etSecondTitleLeftResult;
    }

    public EditText getEtSecondTitleRithtBottomInPrice() {
        return etSecondTitleRithtBottomInPrice;
    }

    public EditText getEtSecondTitleRithtBottomInTotalPrice() {
        return etSecondTitleRithtBottomInTotalPrice;
    }

    public TextView getTvSecondTitleLeftTop() {
        return tvSecondTitleLeftTop;
    }

    /**
     * 在弹框中显示：POP 居中，BOTTOM 在底部
     */
    public void showWithDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(type == KeyBoardDialogType.BOTTOM ? Gravity.BOTTOM : Gravity.CENTER);
            window.setLayout(ViewHelps.dipToPx(420), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) {
                dismissListener.onClick(this);
            }
        });
        dialog.show();
    }

    /**
     * 淡出后关闭
     */
    public void dismissWithAnimation() {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Dialog showing = dialog;
        animate().alpha(0f).setDuration(150).withEndAction(() -> {
            showing.dismiss();
            setAlpha(1f);
        }).start();
    }
}
