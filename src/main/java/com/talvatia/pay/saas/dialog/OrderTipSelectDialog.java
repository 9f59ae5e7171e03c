/*
 * Lets the cashier set an order's tip, either by picking a preset option or, when the config
 * allows it, by typing an amount on the on-screen number keyboard. initView reads the
 * TipConfigModel to decide what is shown and what starts selected, and setupTipOptions builds the
 * option buttons. The choice is held in selectedTipData and in the input text. Picking an option
 * clears the typed amount, and typing clears the option, so only one of them is ever active.
 * confirm checks the choice against the forced-tip flag, the tip already paid and the fee limit,
 * writes the result back into the shared TipConfigModel, reports it through OnTipSelectListener,
 * and dismisses.
 */
package com.talvatia.pay.saas.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.model.TipConfigModel;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单消费对话框
 */
public class OrderTipSelectDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Read in initView and changed in place by confirm, so the caller sees the new tip state
     * through the same object.
     */
    private TipConfigModel tipConfig;
    /**
     * Used only to display the current tip amount. It may be null, in which case 0 is shown.
     */
    private OrderDisCalcRspData calcRspData;

    private OnTipSelectListener onTipSelectListener;

    /**
     * Sentinel tag for the "no tip" button. It is added ahead of the configured options and never
     * shown as raw text.
     */
    private static final String OPTION_NO_TIP = "__no_tip__";

    public void setOnTipSelectListener(OnTipSelectListener onTipSelectListener) {
        this.onTipSelectListener = onTipSelectListener;
    }

    private TextView titleTv, currentTipTv; //当前消费金额，消费
    private FlexboxLayout tipSelectRg;

    private View inputLy;
    private TextView editText;
    /**
     * Raw tag of the checked option button, or the sentinel. It is null when nothing is checked or
     * a typed amount is in use.
     */
    private String selectedTipData;


    /**
     * Both arguments are kept by reference. tipConfig must not be null, since initView and confirm
     * dereference it directly.
     */
    public OrderTipSelectDialog(TipConfigModel tipConfig, OrderDisCalcRspData calcRspData) {
        this.tipConfig = tipConfig;
        this.calcRspData = calcRspData;
    }

    @Override
    protected void onInputConfig() {
        super.onInputConfig();
        // These are BaseDialogFragment flags: a full-window layout, with this dialog's own number
        // keyboard used instead of the system one.
        isFullWindow = true;
        isCanKeyBoard = false;
    }

    @Override
    protected void initView() {
        titleTv = findViewById(R.id.titleTv);
        currentTipTv = findViewById(R.id.currentTipTv);
        tipSelectRg = findViewById(R.id.tipSelectRg);
        inputLy = findViewById(R.id.inputLy);
        editText = findViewById(R.id.editText);

        titleTv.setText(I18nUtils.getString(R.string.xiu_gai_xiao_fei));

        // Amounts here are in fen. A null calcRspData shows as zero.
        long tipAmt = calcRspData != null ? calcRspData.getTipAmt() : 0L;
        currentTipTv.setText(StringHelp.formatSymbolMoneyFen(tipAmt));

        /// 选中值
        selectedTipData = tipConfig.getTipData();
        // A typed amount in the config takes precedence over a stored option. For example, with
        // userSpecifiedTipAmt 200 and tipData "15", no button starts checked.
        if (tipConfig.getUserSpecifiedTipAmt() != 0 || tipConfig.getChangeTipTotalAmt() > 0L)
            selectedTipData = null; /// 如果指定了金额，那么就不会选中任意一个的了

        /// 动态添加RadioButton到FlexboxLayout
        if ((tipConfig.getTipDataList() != null && !tipConfig.getTipDataList().isEmpty()) || tipConfig.isShowNoTip()) {
            tipSelectRg.setVisibility(View.VISIBLE);
            setupTipOptions();
        } else {
            tipSelectRg.setVisibility(View.GONE);
        }

        boolean allowCashChange = tipConfig.isAllowCashChange();
        //允许输入

        if (allowCashChange) {
            inputLy.setVisibility(View.VISIBLE);
            if (numKeyboardView != null) {
                numKeyboardView.setVisibility(View.VISIBLE);
                numKeyboardView.initView();
                numKeyboardView.setBackgroundResource(R.color.tran);
                // First-input-clear means the first key replaces a prefilled amount instead of
                // appending to it.
                numKeyboardView.getConfig().reset()
                        .setFirstInputClear(true)
                        .setShowConfirm(false).setInputType(KeyboardConfig.TextInputType.AMT);
                numKeyboardView.setListenerTextView(editText, new OnKeyboardListener() {
                    @Override
                    public void onKeyboardValueChange(TextView textView, String string) {
                        super.onKeyboardValueChange(textView, string);

                        // Any keystroke unchecks every option and clears the selection, so confirm
                        // then treats the typed value as the tip.
                        updateTipCheckedState(null);
                        selectedTipData = null;
                    }
                });
            }

        } else {
            inputLy.setVisibility(View.GONE);
            if (numKeyboardView != null) {
                numKeyboardView.setVisibility(View.GONE);
            }
        }

        // changeTipTotalAmt wins over userSpecifiedTipAmt. For example, with 500 and 200 the field
        // is prefilled from 500. A zero or negative result leaves the field empty.
        long tInitTipAmt = 0L;
        if (tipConfig.getChangeTipTotalAmt() > 0L) {
            tInitTipAmt = tipConfig.getChangeTipTotalAmt();
        } else if (tipConfig.getUserSpecifiedTipAmt() != 0) {
            tInitTipAmt = tipConfig.getUserSpecifiedTipAmt();
        }
        if (allowCashChange && tInitTipAmt > 0L) {
            editText.setText(StringHelp.formatMoneyFen(tInitTipAmt));
        }

        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
    }

    private void setupTipOptions() {
        // Starts from an empty layout so updateTipCheckedState only ever sees buttons created
        // here.
        tipSelectRg.removeAllViews();

        List<String> allOptions = new ArrayList<>();

        if (tipConfig.isShowNoTip()) {
            allOptions.add(OPTION_NO_TIP);
        }
        if (tipConfig.getTipDataList() != null) {
            allOptions.addAll(tipConfig.getTipDataList());
        }

        boolean percentMode = tipConfig.isPercentMode();

        for (String option : allOptions) {
            // A FlexboxLayout is not a RadioGroup, so these buttons are not mutually exclusive on
            // their own. The click handler enforces that through updateTipCheckedState.
            RadioButton radioButton = new RadioButton(getContext(), null, 0, R.style.order_check_style);
            radioButton.setId(View.generateViewId());
            // The tag keeps the raw option string, which becomes selectedTipData and is later
            // stored in the config. The displayed text is not used for that.
            radioButton.setTag(option);
            radioButton.setBackgroundResource(R.drawable.style_check_bg); //模拟单选框
            radioButton.setGravity(Gravity.CENTER);
            int padding = (int) PrintUtils.dpToPx(10);
            radioButton.setMinimumWidth((int) PrintUtils.dpToPx(70));
            radioButton.setMinimumHeight((int) PrintUtils.dpToPx(35));
            radioButton.setPadding(padding, padding, padding, padding);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateTipCheckedState((RadioButton) v);
                    String tipData = (String) v.getTag();
                    selectedTipData = tipData;

                    //去除自定义金额
                    editText.setText("");
                    if (numKeyboardView != null)
                        numKeyboardView.clear();
                }
            });

            // 设置显示文本
            String displayText;
            if (OPTION_NO_TIP.equals(option)) {
                displayText = I18nUtils.getString(R.string.tip_no_tip);
            } else if (percentMode) {
                displayText = option + "%";
            } else {
                try {
                    // Otherwise the option is read as an amount in fen and shown with the currency
                    // symbol. A value that fails to parse is shown unchanged rather than failing
                    // the layout.
                    long amountFen = Long.parseLong(option);
                    displayText = StringHelp.formatSymbolMoneyFen(amountFen);
                } catch (Exception e) {
                    displayText = option;
                }
            }
            radioButton.setText(displayText);

            // Restores the initial selection from initView. When selectedTipData is null, no
            // button starts checked.
            if (option.equals(selectedTipData)) {
                radioButton.setChecked(true);
            }

            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // With zero shrink the buttons keep their natural width and wrap to a new line instead
            // of being squeezed.
            params.setFlexShrink(0);
            int margin = (int) PrintUtils.dpToPx(4);
            params.setMargins(margin, margin, margin, margin);
            tipSelectRg.addView(radioButton, params);
        }
    }

    /**
     * Checks only the given button and unchecks all the others. Passing null unchecks every
     * button. This assumes every child is a RadioButton, which holds as long as setupTipOptions is
     * the only code adding children.
     */
    private void updateTipCheckedState(RadioButton checkButton) {
        for (int i = 0; i < tipSelectRg.getChildCount(); i++) {
            RadioButton button = (RadioButton) tipSelectRg.getChildAt(i);
            button.setChecked(button == checkButton);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelBtn) {
            // Cancel tells the listener and closes without touching tipConfig.
            if (onTipSelectListener != null) {
                onTipSelectListener.onCancel();
            }
            dismiss();
            return;
        }

        if (id == R.id.confirmBtn) {
            confirm();
            return;
        }


    }

    private void confirm() {
        String tipData = selectedTipData;
        // Stays 0 unless cash change is allowed and text was entered. The text is converted with
        // StringHelp.yuanFormatFen into the fen unit used by the other amounts.
        long tipAmt = 0L;
        if (tipConfig.isAllowCashChange()) ///允许自定义消费金额
        {
            if (editText != null) {
                String amtStr = editText.getText().toString();
                if (!TextUtils.isEmpty(amtStr)) {
                    tipAmt = StringHelp.yuanFormatFen(amtStr);
                }
            }
        }

        /// 是否是可选的
        if (tipConfig.isForceTip() && tipAmt <= 0L) {
            if (TextUtils.isEmpty(tipData) || OPTION_NO_TIP.equals(tipData)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.tip_selection_required));
                return;
            }
        }


        // No-tip is turned into "no option", so it ends in the empty-tipData branch below. Because
        // choosing it clears the input, tipAmt is 0 there and the listener gets (null, 0).
        if (OPTION_NO_TIP.equals(tipData)) { ///选中不消费
            tipData = null;
            selectedTipData = null;
            /// 检查是否有已经消费过的
            if (tipConfig.getPaidTipAmt() > 0L) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.xiao_fei_jin_e_bu_neng_shao_yu) + StringHelp.formatSymbolMoneyFen(tipConfig.getPaidTipAmt()));
                return;
            }
            tipConfig.setTipData("");
            tipConfig.setChangeTipTotalAmt(0L);
        }


        if (tipConfig.isForceTip() && tipConfig.isAllowCashChange()) {
            ///  只能在最低消费和最高消费之间选择，或者消费规则
            if (editText != null && !TextUtils.isEmpty(editText.getText()) && tipAmt <= 0L)//必须大于0
            {
                //小费选项必须输入
                AppInfoUtils.toast(I18nUtils.getString(R.string.tip_selection_required));
                return;
            }
        }

        // The checks run in order: at least the tip already paid, then at most the fee limit when
        // one is set above 0. For example, with paidTipAmt 300 and limit 1000, 200 and 1500 are
        // both refused and 600 is accepted.
        if (tipAmt > 0L) /// 一笔金额
        {///要判断最低消费和最高消费
            if (tipAmt < tipConfig.getPaidTipAmt()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.xiao_fei_jin_e_bu_neng_shao_yu) + StringHelp.formatSymbolMoneyFen(tipConfig.getPaidTipAmt()));
                return;
            }

            if (tipConfig.getFeeAmtLimit() != null && tipConfig.getFeeAmtLimit() > 0) {
                if (tipAmt > tipConfig.getFeeAmtLimit())
                {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.xiao_fei_jin_e_bu_neng_chao_guo) + StringHelp.formatSymbolMoneyFen(tipConfig.getFeeAmtLimit()));
                    return;
                }
            }

            // A typed amount is stored as userSpecifiedTipAmt with the change total cleared, so
            // initView later prefills it and checks no option.
            tipConfig.setChangeTipTotalAmt(0L);
            tipConfig.setUserSpecifiedTipAmt(tipAmt);

            if (onTipSelectListener != null) {
                onTipSelectListener.onConfirm(null, tipAmt);
            }
            dismiss();
            return;
        }

        // Reached with tipAmt at 0 or less and no option, so the tip is cleared to zero. The check
        // below still refuses this when a tip has already been paid.
        if (TextUtils.isEmpty(tipData)) ///没有 选定 消费和最低消费
        {
            if (tipAmt < tipConfig.getPaidTipAmt()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.xiao_fei_jin_e_bu_neng_shao_yu) + StringHelp.formatSymbolMoneyFen(tipConfig.getPaidTipAmt()));
                return;
            }

            tipConfig.setChangeTipTotalAmt(0L);
            tipConfig.setUserSpecifiedTipAmt(0L);
            tipConfig.setTipData("");
            if (onTipSelectListener != null) {
                onTipSelectListener.onConfirm(null, 0);
            }
            dismiss();
            return;
        }


        /// 上面都没有 金额输入之类的，那么就是 选定某个选项
        ///是否 不向上取整模式，那么就只返回数据
        if (tipConfig.isRuleMode() && !tipConfig.isUpwardRoundMode()) {
            tipConfig.setChangeTipTotalAmt(0L);
            tipConfig.setTipData(selectedTipData);
            tipConfig.setUserSpecifiedTipAmt(0L);
            if (onTipSelectListener != null) {
                onTipSelectListener.onConfirm(selectedTipData, 0L);
            }
            dismiss();
            return;
        }

        //需要计算，然后计算返回
        tipConfig.setChangeTipTotalAmt(0L);
        tipConfig.setTipData(selectedTipData);
        tipConfig.setUserSpecifiedTipAmt(0L);
        if (onTipSelectListener != null) {
            onTipSelectListener.onConfirm(selectedTipData, 0L);
        }
        dismiss();
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_order_tip_select_layout;
    }

    /**
     * An abstract class rather than an interface, so callers can override only the callbacks they
     * need. Both default to doing nothing.
     */
    public abstract static class OnTipSelectListener {
        /**
         * 小费选择回调
         *
         * @param tipData   如果返回空就是走 自定义金额，如果走了自定义
         * @param tipAmount 对应的金额，如果 tipData有值，则 amount用 tipData 作为入参
         */
        public void onConfirm(String tipData, long tipAmount) {

        }

        public void onCancel() {

        }
    }
}
