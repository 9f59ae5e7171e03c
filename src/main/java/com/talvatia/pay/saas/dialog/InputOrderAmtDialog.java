/*
 * Collects one amount or rate from the cashier on a numeric keypad and reports it to the host
 * through OnInputOrderAmtListener, in one of seven modes held in inputType: whole-order discount
 * amount, discount rate, target receivable, split payment, refund, quick cash and wipe-zero
 * amount. A constructor or getFastCashOrderPay, plus setters, fill the amounts before the view
 * exists. initView then wires the views, changeDisConfig picks the cashier discount limits, and
 * updateInputType lays the screen out for the mode. In the cash modes every keypad change runs
 * updateChangeAmt, which reads and writes the shared AppCalcManager tip state and can ask the host
 * to recalculate the order. confirm checks the entry against the mode's limits, may ask for a
 * remark, then calls back and dismisses.
 */
package com.talvatia.pay.saas.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.manager.OrderBillManager;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.TipConfigModel;
import com.talvatia.pay.saas.model.VerityBalanceModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.setting.model.CashierDisConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;

import java.math.BigDecimal;

import org.json.JSONArray;

/**
 * 作用描叙：使用小数键盘输入订单金额
 */
public class InputOrderAmtDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Hidden in balance-checked refund mode when the refundable balance is zero or less, so
     * nothing is left to confirm.
     */
    View bottomLayout;
    /**
     * Mode values for inputType. Amount modes report a long in minor units through
     * onOrderAmtChange (initCashAmt divides payAmt by 100 to get whole units); TYPE_ORDER_DISCOUNT
     * reports a percentage through onOrderDiscountChange.
     */
    public final static int TYPE_ORDER_DIS_AMT = 0;
    public final static int TYPE_ORDER_DISCOUNT = 1;
    public final static int TYPE_ORDER_IN_AMT = 2;//输入应收金额
    public final static int TYPE_ORDER_PAY_AMT = 3;//输入支付金额
    public final static int TYPE_ORDER_REFUND_PAY_AMT = 4;//输入退款金额
    public final static int TYPE_FAST_CASH_PAY = 5;//快捷现金支付金额
    public final static int TYPE_ORDER_WIPE_ZERO_AMT = 6;//抹零金额
    /**
     * Previous entry as text. Mode setup normalizes it and copies it into editText, and a switch
     * between rate and amount clears it.
     */
    String lastValue;
    long lastValueAmt = 0L;
    /**
     * Amount due in minor units, including any unpaid tip; it is reread from AppCalcManager after
     * a tip change or a change-to-tip transfer.
     */
    long payAmt = 0L;
    /**
     * Discountable base from the caller; it caps the wipe-zero amount and feeds the cashier's
     * maximum discount in checkMaxValue.
     */
    long canDiscountAmt = 0;
    /**
     * Largest discount the cashier config allows, set by checkMaxValue; confirm rejects discount
     * amounts above it and receivable amounts below payAmt minus it.
     */
    long maxDisAmt;
    /**
     * Derived in initView and recomputed after every payAmt refresh as payAmt minus
     * getUnpaidTipAmt().
     */
    long orgPayAmt = 0;//不含未付小费的应付金额
    /**
     * 剩余可支付金额 min(支付价格，剩余代支付金额)
     */
    long canPayAmt = 0;
    /**
     * Long.MAX_VALUE means no cap beyond payAmt; otherwise canPayAmt is kept at min(payAmt,
     * payAmtLimit) whenever payAmt is refreshed.
     */
    private long payAmtLimit = Long.MAX_VALUE;
    int inputType;
    /**
     * Lowest allowed rate as a percentage of the full price, 0 when unlimited; for example 70.0
     * means the order may not be charged below 70 percent.
     */
    double maxDiscount;
    TextView editText;
    RadioGroup discountRg;
    RadioGroup fastAmtRg;
    TextView customDiscountBtn;
    View customDiscountLy;
    /**
     * Four editable slots shown in custom mode, matched by index to the four preset buttons; the
     * value a slot holds lives in its tag, not its text.
     */
    TextView[] customDiscountTvs;
    RadioGroup orderDiscountTypeRg;
    View discountRowLy;
    TextView msgTv;
    View inputLy;
    private OnInputOrderAmtListener onInputOrderAmtListener;
    /**
     * 是否检查支付金额
     */
    boolean isCheckPayAmt = false;
    /**
     * 是否修改过收银员
     */
    boolean isChangeCashier = false;
    PayTypeModel payTypeModel;//选择的支付方式
    OrderPayModel orderPayModel;//选择的订单流水，用于退款
    VerityBalanceModel verityBalanceModel;
    View cashLayout;
    TextView changeAmtTv;
    TextView cashAmtTv;
    CashierInfoModel cashierInfoModel;
    TextView cashierTv;
    /**
     * True when the chosen pay type is cash in split-payment mode; input then goes to cashAmtTv
     * and the change area is shown.
     */
    boolean isInputCash = false;
    /**
     * Starts from the app-wide config; changeDisConfig replaces it with the selected cashier's
     * config or the desk manager's config before each layout.
     */
    CashierDisConfig cashierDisConfig = SSAppConfig.getCashierDisConfig();
    View changeAmtTitleLy;
    View changeAmtColLy;
    private TextView changeToTipBtn;
    private View cashAmountRow;
    /**
     * Read in initView before any resize, so the row can shrink back after the transfer button is
     * hidden.
     */
    private int cashAmountRowDefaultHeight;
    /**
     * Null unless setBillUnpaidTipAmt was called; when set it overrides the computed unpaid tip
     * and locks tip editing.
     */
    private Long billUnpaidTipAmt;
    private boolean supportServiceTip = true;
    /**
     * Preference key for the four custom rates, stored as one JSON array of strings.
     */
    private static final String SP_KEY_CUSTOM_DISCOUNT = "custom_discount_values";
    private boolean isCustomDiscountMode = false;
    TextView titleTv;

    private boolean supportOrderDiscountTypeSwitch = false;

    View tipOrderPayLy;
    View tipTitleLy;
    View tipAmtColLy;
    TextView tipAmtTv;
    TextView tipOrderPayAmtTv;

    public InputOrderAmtDialog() {

    }

    /**
     * Used for the discount, receivable and wipe-zero modes: canDiscountAmt feeds the cashier
     * limit and lastValue seeds the field.
     */
    public InputOrderAmtDialog(int inputType, long canDiscountAmt, long payAmt, String lastValue) {
        this.inputType = inputType;
        this.canDiscountAmt = canDiscountAmt;
        this.payAmt = payAmt;
        this.lastValue = lastValue;
    }

    /**
     * Refund mode. payAmt becomes the flow's real paid amount, which caps the refund, and the
     * field starts at maxAmt.
     */
    public InputOrderAmtDialog(OrderPayModel orderPayModel, long maxAmt, VerityBalanceModel verityBalanceModel) {
        this.inputType = TYPE_ORDER_REFUND_PAY_AMT;
        this.orderPayModel = orderPayModel;
        this.payAmt = orderPayModel.getRealPayAmt();
        this.verityBalanceModel = verityBalanceModel;
        this.lastValueAmt = maxAmt;
        this.lastValue = StringHelp.formatInputAmt(maxAmt);
    }

    /**
     * @param payAmt      代支付金额
     * @param canPayAmt   剩余可支付金额
     * @param payTypeModel
     */
    public InputOrderAmtDialog(PayTypeModel payTypeModel, long payAmt, long canPayAmt, VerityBalanceModel verityBalanceModel) {
        this.inputType = TYPE_ORDER_PAY_AMT;
        this.payAmt = payAmt;
        this.canPayAmt = canPayAmt;
        // A cap applies only when less can be paid than is due. For example payAmt 5000 with
        // canPayAmt 3000 gives payAmtLimit 3000, and a negative canPayAmt gives 0.
        if (canPayAmt < payAmt) {
            this.payAmtLimit = Math.max(0, canPayAmt);
        }
        this.payTypeModel = payTypeModel;
        this.verityBalanceModel = verityBalanceModel;
        isInputCash = payTypeModel.isCashPay();
    }

    /**
     * Clamped at zero. It must be set before the view is built, because initView derives orgPayAmt
     * from it.
     */
    public void setBillUnpaidTipAmt(long billUnpaidTipAmt) {
        this.billUnpaidTipAmt = Math.max(0L, billUnpaidTipAmt);
    }

    /**
     * 快捷现金支付,人为更改金额确认收款
     *
     * @param payAmt         应收金额
     * @param isCheckPayAmt  是否检查付款金额
     * @param payTypeModel   结算方式
     * @return
     */
    public static InputOrderAmtDialog getFastCashOrderPay(long payAmt, boolean isCheckPayAmt, PayTypeModel payTypeModel) {
        // Built through the no-argument constructor with fields set directly, so canDiscountAmt
        // stays 0 and payAmtLimit stays unlimited.
        InputOrderAmtDialog dialog = new InputOrderAmtDialog();
        dialog.payTypeModel = payTypeModel;
        dialog.inputType = TYPE_FAST_CASH_PAY;
        dialog.isCheckPayAmt = isCheckPayAmt;
        dialog.payAmt = payAmt;
        return dialog;
    }

    public void setCashierInfoModel(CashierInfoModel cashierInfoModel) {
        this.cashierInfoModel = cashierInfoModel;
    }

    public void setPayAmtLimit(long payAmtLimit) {
        this.payAmtLimit = Math.max(0, payAmtLimit);
        // payAmt must already be set because it is read here; for example payAmt 5000 with a limit
        // of 3000 gives canPayAmt 3000.
        this.canPayAmt = Math.min(this.payAmt, this.payAmtLimit);
    }

    /**
     * Only affects the two discount modes, where updateInputType replaces the title with a
     * rate/amount toggle.
     */
    public void setSupportOrderDiscountTypeSwitch(boolean supported) {
        supportOrderDiscountTypeSwitch = supported;
    }

    /**
     * 初始化最大折扣
     */
    private void checkMaxValue() {
        // With no config, or without the permission checked below, this returns before maxDiscount
        // and maxDisAmt are written, so both keep their current values and no limit message
        // appears.
        if (cashierDisConfig == null) {
            return;
        }
        if (!AppPermissionHelps.checkPermission("501114")) {
            XLog.d(TAG + " 角色没有打折权限");
            return;
        }
        // The cashier picker link is shown only while the config is in its limit or lowest state.
        if (cashierTv != null) {
            if (cashierDisConfig.isLimitState() || cashierDisConfig.isLowestState()) {
                cashierTv.setVisibility(View.VISIBLE);
            } else {
                cashierTv.setVisibility(View.GONE);
            }
        }
        maxDiscount = 0.0;
        maxDisAmt = canDiscountAmt;
        BigDecimal billDisAmt = BigDecimal.valueOf(canDiscountAmt);
        // Replaces the value set two lines above: the config turns the discountable base into the
        // discount cap.
        maxDisAmt = cashierDisConfig.getMaxDiscountAmt(canDiscountAmt);//最大可优惠的金额
        if (inputType == TYPE_ORDER_DIS_AMT) {
            // Shows the previous entry as a non-negative amount, so a stored negative discount
            // comes back positive.
            lastValue = StringHelp.formatInputAmt(Math.abs(AmtHelps.strToAmt(lastValue).longValue()));
            SpannableStringBuilder msgStr = new SpannableStringBuilder();
            msgStr.append(I18nUtils.getString(R.string.gai_ding_dan_zui_da_ke_jian_mian_b));
            StringHelp.hignStr(msgStr, StringHelp.formatSymbolMoneyFen(maxDisAmt), Color.RED);
            msgTv.setText(msgStr);
            msgTv.setVisibility(View.VISIBLE);

            // The keypad itself sets no cap here; confirm enforces the cap against maxDisAmt.
            numKeyboardView.getConfig().reset().setMaxValue("").setMinValue("0").setInputType(KeyboardConfig.TextInputType.AMT);
        } else if (inputType == TYPE_ORDER_DISCOUNT) {
            maxDiscount = 0.0;
            String minValue = "0";
            String maxValue = "";
            lastValue = StringHelp.discountString(lastValue);
            // For example, a base of 10000 with maxDisAmt 3000 gives (10000 - 3000) / 10000 = 0.7,
            // times 100 = 70.0. In off-discount display the keypad maximum becomes "30.0";
            // otherwise the minimum becomes "70.0". When the cap equals the base, any rate down to
            // 0 is allowed.
            if (maxDisAmt >= 0 && billDisAmt.longValue() > 0 && maxDisAmt != billDisAmt.longValue()) {
                //最大优惠金额不小于0、可优惠金额大于0且二者不相等时，按比例算出最低折扣
                maxDiscount = BigDecimal.valueOf(billDisAmt.longValue() - maxDisAmt).divide(billDisAmt, 6, BigDecimal.ROUND_DOWN)
                        .multiply(BigDecimal.valueOf(100L), AmtHelps.DISCOUNT_CONTEXT)
                        .doubleValue();
                //限制可输入的最低折扣
                if (SettingConst.showOffDiscount) {
                    maxValue = String.valueOf(100.0 - maxDiscount);
                } else {
                    minValue = "" + maxDiscount;
                }
            }
            SpannableStringBuilder msgStr = new SpannableStringBuilder(I18nUtils.getString(R.string.gai_ding_dan_zui_di_zhe_kou_b));
            StringHelp.hignStr(msgStr, StringHelp.formatPriceDiscount(maxDiscount), Color.RED);
            msgStr.append(I18nUtils.getString(R.string.dzui_duo_ke_jian_mian_b));
            StringHelp.hignStr(msgStr, StringHelp.formatSymbolMoneyFen(maxDisAmt), Color.RED);//最大优惠的金额
            msgTv.setText(msgStr);
            msgTv.setVisibility(View.VISIBLE);
            numKeyboardView.getConfig().useDiscount().setMinValue(minValue).setMaxValue(maxValue);
        } else if (inputType == TYPE_ORDER_IN_AMT) {
            lastValue = StringHelp.formatInputAmt(Math.abs(AmtHelps.strToAmt(lastValue).longValue()));
            SpannableStringBuilder msgStr = new SpannableStringBuilder();
            msgStr.append(I18nUtils.getString(R.string.gai_ding_dan_zui_xiao_zhi_fu_jin_e_b));
            // Shows the lowest receivable, payAmt minus maxDisAmt; for example 10000 - 3000 shows
            // 7000 in minor units.
            StringHelp.hignStr(msgStr, StringHelp.formatSymbolMoneyFen(payAmt - maxDisAmt), Color.RED);
            msgTv.setText(msgStr);
            msgTv.setVisibility(View.VISIBLE);
            numKeyboardView.getConfig().reset().setMaxValue("").setMinValue("0").setInputType(KeyboardConfig.TextInputType.AMT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the keypad target, the three radio groups and the custom-discount slots, and
        // drops the host callback, so later events reach neither the views' handlers nor the host.
        if (numKeyboardView != null) {
            numKeyboardView.setListenerTextView(null, null);
        }
        if (discountRg != null) {
            discountRg.setOnCheckedChangeListener(null);
        }
        if (fastAmtRg != null) {
            fastAmtRg.setOnCheckedChangeListener(null);
        }
        if (orderDiscountTypeRg != null) {
            orderDiscountTypeRg.setOnCheckedChangeListener(null);
        }
        if (customDiscountBtn != null) {
            customDiscountBtn.setOnClickListener(null);
        }
        if (customDiscountTvs != null) {
            for (TextView tv : customDiscountTvs) {
                if (tv != null) {
                    tv.setOnClickListener(null);
                }
            }
        }
        onInputOrderAmtListener = null;
    }

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            // Maps a preset button to a rate. It uses the saved custom rates by slot when four
            // were stored, and the fixed presets otherwise, then puts the text into editText as if
            // it had been typed.
            String value = null;

            // 尝试加载自定义折扣值
            String[] customValues = loadCustomDiscountValues();
            if (customValues != null) {
                // 有自定义值
                switch (id) {
                    case R.id.discount80Rb:
                        value = customValues[0];
                        break;
                    case R.id.discount60Rb:
                        value = customValues[1];
                        break;
                    case R.id.discount50Rb:
                        value = customValues[2];
                        break;
                    case R.id.discount0Rb:
                        value = customValues[3];
                        break;
                    default:
                        return;
                }
                // An empty custom slot leaves the field as it was.
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                // Custom slots hold rates, so off-discount display shows 100 minus the rate; for
                // example "87.5" becomes "12.5".
                if (SettingConst.showOffDiscount) {
                    value = BigDecimal.valueOf(100L).subtract(new BigDecimal(value)).stripTrailingZeros().toPlainString();
                }
            } else {
                // 使用默认折扣值
                switch (id) {
                    case R.id.discount80Rb:
                        value = "80";
                        break;
                    case R.id.discount60Rb:
                        value = "60";
                        break;
                    case R.id.discount50Rb:
                        value = "50";
                        break;
                    case R.id.discount0Rb:
                        value = "0";
                        break;
                    default:
                        return;
                }
                // Presets are discount rates. In off-discount display they are turned into the off
                // percentage, for example 80 to 20. Custom values are stored as rates and turned the same way.
                value = SettingConst.showOffDiscount ? (100 - Integer.parseInt(value)) + "" : value;
            }
            editText.setText(value);
            numKeyboardView.clear();
            // Refreshes the change and tip figures from the new entry, with the wipe-zero step
            // allowed.
            updateChangeAmt(false);
        }
    };

    private RadioGroup.OnCheckedChangeListener onAmtCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            // Takes the checked button's label, for example the money symbol followed by "50",
            // strips the symbol, and uses the rest as the cash received.
            RadioButton tmp = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
            String value = tmp.getText().toString().replace(SSAppConfig.getGeneralConfig().getMoneySymbol(), "");
            cashAmtTv.setText(value);
            updateChangeAmt(false);
        }
    };

    private RadioGroup.OnCheckedChangeListener onOrderDiscountTypeCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            // Any id other than the rate button selects the amount mode. The old entry is dropped
            // because a rate does not carry over as an amount, and updateInputType rebuilds the
            // limits and labels for the new mode.
            int nextInputType = id == R.id.orderDiscountRb ? TYPE_ORDER_DISCOUNT : TYPE_ORDER_DIS_AMT;
            if (inputType == nextInputType) {
                return;
            }
            inputType = nextInputType;
            lastValue = "";
            numKeyboardView.clear();
            updateInputType();
        }
    };

    @Override
    protected void onInputConfig() {
        super.onInputConfig();
        isFullWindow = true;
        isCanKeyBoard = false;//关闭键盘依附功能,使用的是小键盘
    }

    @Override
    protected void initView() {
        // Runs first because later layout code uses it. getUnpaidTipAmt reads billUnpaidTipAmt or
        // AppCalcManager; for example 1650 due with 300 unpaid tip gives 1350.
        orgPayAmt = payAmt - getUnpaidTipAmt();
        titleTv = findViewById(R.id.titleTv);
        inputLy = findViewById(R.id.inputLy);
        msgTv = findViewById(R.id.msgTv);
        msgTv.setVisibility(View.GONE);
        bottomLayout = findViewById(R.id.bottomLayout);
        editText = findViewById(R.id.editText);
        discountRg = findViewById(R.id.discountRg);
        fastAmtRg = findViewById(R.id.fastAmtRg);
        orderDiscountTypeRg = findViewById(R.id.orderDiscountTypeRg);
        cashierTv = findViewById(R.id.cashierTv);
        cashierTv.setVisibility(View.GONE);
        numKeyboardView.initView();
        numKeyboardView.setBackgroundResource(R.color.tran);

        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        cashierTv.setOnClickListener(this);
        discountRg.setOnCheckedChangeListener(onCheckedChangeListener);
        fastAmtRg.setOnCheckedChangeListener(onAmtCheckedChangeListener);
        orderDiscountTypeRg.setOnCheckedChangeListener(onOrderDiscountTypeCheckedChangeListener);
        cashierTv.getPaint().setAntiAlias(true);
        cashierTv
                .getPaint()
                .setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        cashLayout = findViewById(R.id.cashLayout);
        changeAmtTv = findViewById(R.id.changeAmtTv);
        cashAmountRow = findViewById(R.id.cashAmountRow);
        cashAmountRowDefaultHeight = cashAmountRow.getLayoutParams().height;
        changeToTipBtn = findViewById(R.id.changeToTipBtn);
        changeToTipBtn.setOnClickListener(v -> transferChangeToTip());
        cashAmtTv = findViewById(R.id.cashAmtTv);
        tipTitleLy = findViewById(R.id.tipTitleLy);
        tipAmtColLy = findViewById(R.id.tipAmtColLy);
        tipAmtTv = findViewById(R.id.tipAmtTv);
        changeAmtTitleLy = findViewById(R.id.changeAmtTitleLy);
        changeAmtColLy = findViewById(R.id.changeAmtColLy);
        // The cash and tip areas start hidden; updateInputType and updateChangeAmt reveal them per
        // mode.
        cashLayout.setVisibility(View.GONE);
        tipOrderPayLy = findViewById(R.id.tipOrderPayLy);
        tipOrderPayAmtTv = findViewById(R.id.tipOrderPayAmtTv);
        tipOrderPayLy.setVisibility(View.GONE);
        tipOrderPayLy.setOnClickListener(v -> showEditTipAmtDialog());
        tipTitleLy.setOnClickListener(v -> showEditTipAmtDialog());

        fastAmtRg.setVisibility(View.GONE);
        discountRowLy = findViewById(R.id.discountRowLy);
        customDiscountLy = findViewById(R.id.customDiscountLy);
        customDiscountBtn = findViewById(R.id.customDiscountBtn);
        customDiscountTvs = new TextView[]{
                findViewById(R.id.customDiscount1Tv),
                findViewById(R.id.customDiscount2Tv),
                findViewById(R.id.customDiscount3Tv),
                findViewById(R.id.customDiscount4Tv)
        };
        customDiscountBtn.setText(I18nUtils.getString(R.string.define));
        customDiscountBtn.setOnClickListener(v -> toggleCustomDiscountMode());
        for (TextView tv : customDiscountTvs) {
            // Each slot opens its own keypad, and the captured tv makes a confirmed value land in
            // that slot's tag.
            tv.setOnClickListener(v -> showCustomDiscountKeyboard(tv));
        }
        // Picks the discount config and lays out the mode, which also fills editText or cashAmtTv
        // before the keypad listeners below are attached.
        changeDisConfig();

        numKeyboardView.getConfig().setFirstInputClear(true).setShowConfirm(false);
        // The cash modes type into cashAmtTv and all other modes into editText; each change
        // refreshes the change figures.
        if (inputType == TYPE_FAST_CASH_PAY || isInputCash) {
            numKeyboardView.setListenerTextView(cashAmtTv, new OnKeyboardListener() {
                @Override
                public void onKeyboardValueChange(TextView tv, String value) {
                    super.onKeyboardValueChange(tv, value);
                    updateChangeAmt(false);
                }
            });
        } else {
            numKeyboardView.setListenerTextView(editText, new OnKeyboardListener() {
                @Override
                public void onKeyboardValueChange(TextView tv, String value) {
                    super.onKeyboardValueChange(tv, value);
                    // Typing clears any preset selection. The listener is detached around
                    // clearCheck so the clear does not run the preset handler, then reattached.
                    discountRg.setOnCheckedChangeListener(null);
                    discountRg.clearCheck();
                    discountRg.setOnCheckedChangeListener(onCheckedChangeListener);
                    updateChangeAmt(false);
                }
            });
        }
    }

    private void showEditTipAmtDialog() {
        // Tip editing is locked when the caller fixed the unpaid tip, and a fast double tap is
        // ignored so only one tip picker opens.
        if (isServiceTipEditLocked()) {
            return;
        }
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        OrderDisCalcRspData orderData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        // 显示小费选择弹窗
        DialogUtils.showOrderTipAmtDialog((BaseActivity) getActivity(), orderData, new OrderTipSelectDialog.OnTipSelectListener() {
            @Override
            public void onConfirm(String amtStr, long inputAmt) {
                // The host updates the order first (by default onTipChanged calls
                // recalculateOrder), and then the new order total is read back.
                if (onInputOrderAmtListener != null) {
                    onInputOrderAmtListener.onTipChanged();
                }
                // If the total changed, the derived amounts and the whole layout are rebuilt, and
                // quick cash also resets cash received to the new total. Otherwise only the
                // figures refresh, with true to skip the wipe-zero step.
                if (payAmt != AppCalcManager.getInstance().getOrderDisCalcRspData().getOrderPayAmt()) {
                    payAmt = AppCalcManager.getInstance().getOrderDisCalcRspData().getOrderPayAmt();
                    orgPayAmt = payAmt - getUnpaidTipAmt();
                    canPayAmt = Math.min(payAmtLimit, payAmt);
                    updateInputType();
                    if (inputType == TYPE_FAST_CASH_PAY) {
                        cashAmtTv.setText(StringHelp.formatInputAmt(payAmt));
                    }
                } else {
                    updateChangeAmt(true);
                }
            }
        });
    }

    private boolean isServiceTipEditLocked() {
        return billUnpaidTipAmt != null;
    }

    /**
     * The caller's value wins. Otherwise it returns the order tip minus the tip already paid,
     * floored at 0; for example a tip of 500 with 200 paid gives 300. It returns 0 when service
     * tip is off or the calculation data is missing.
     */
    private long getUnpaidTipAmt() {
        if (billUnpaidTipAmt != null) {
            return billUnpaidTipAmt;
        }
        AppCalcManager appCalcManager = AppCalcManager.getInstance();
        TipConfigModel tipConfigModel = appCalcManager.getCurrentTipConfig();
        OrderDisCalcRspData orderData = appCalcManager.getOrderDisCalcRspData();
        if (!supportServiceTip || tipConfigModel == null || orderData == null) {
            return 0L;
        }
        return Math.max(0L, orderData.getTipAmt() - tipConfigModel.getPaidTipAmt());
    }

    /**
     * Recomputes the change and the part of the cash that pays the unpaid tip. isSpecialUpdate
     * true skips the wipe-zero step, which writes a user tip and recalculates the order. User
     * edits pass false; refreshes made by the code itself pass true.
     */
    private void updateChangeAmt(boolean isSpecialUpdate) {
        TipConfigModel tipConfigModel = AppCalcManager.getInstance().getCurrentTipConfig();
        boolean isTipSelectLocked = isServiceTipEditLocked();
        // The tip view applies when the caller locked a tip, or when service tip is on, a current
        // config exists, and that config covers all pay types, allows this pay type or already
        // holds change as tip.
        boolean showChangeToTip = isTipSelectLocked
                || supportServiceTip && tipConfigModel != null
                && (tipConfigModel.isAllPayTypeUsed()
                || tipConfigModel.isTipPayTypeAllowed()
                || tipConfigModel.getChangeTipTotalAmt() > 0);
        // Needs no locked tip, the config's isZeroWipingUpwardRound flag, and no change already
        // moved into tip. Without the lock, showChangeToTip is true only when tipConfigModel is
        // non-null, so the calls here never reach a null config.
        boolean shouldWipeZeroChange = !isTipSelectLocked && showChangeToTip && tipConfigModel.isZeroWipingUpwardRound() && tipConfigModel.getChangeTipTotalAmt() == 0;

        //画面上输入的金额
        long cashAmt = ((inputType == TYPE_ORDER_PAY_AMT) && !isInputCash) ?
                StringHelp.yuanFormatFen(editText.getText().toString()) :
                StringHelp.yuanFormatFen(cashAmtTv.getText().toString());

        //不计小费时，差额直接用实收 - 应收
        long differenceCashAmt = cashAmt - orgPayAmt;

        //应收与实收的差额 如 订单折后价格是13.5 ，顾客给了20元，实收-应收=差6.5元
        long differenceTipAmt = cashAmt - orgPayAmt - getUnpaidTipAmt();
        // Sets the button state for the plain branch; the tip branch sets it again below, using
        // the tip portion that the cash actually covers.
        updateChangeToTipButton(differenceTipAmt);
        if (!showChangeToTip) {
            // Without a tip view the change is simply cash received minus amount due; for example
            // 2000 - 1350 = 650.
            changeAmtTv.setText(StringHelp.formatMoneyFen(differenceCashAmt, true));
        } else {
            // 本次实收中用于支付未付小费的金额
            long tipAmtContent = Math.min(cashAmt, getUnpaidTipAmt());
            // Example: with 200 tip already paid, 2000 received and 1350 due, the user tip becomes
            // 200 + 650 = 850, the host recalculates, and the covered tip is reread from the new
            // unpaid tip.
            if (shouldWipeZeroChange && !isSpecialUpdate) {
                // 将多收的金额记为用户指定小费（加上已付小费），然后重算订单
                tipConfigModel.setUserSpecifiedTipAmt(tipConfigModel.getPaidTipAmt() + Math.max(0L, differenceCashAmt));
                OnInputOrderAmtListener inputCallback = onInputOrderAmtListener;
                if (inputCallback != null) {
                    inputCallback.recalculateOrder();
                }
                tipAmtContent = Math.min(cashAmt, getUnpaidTipAmt());
            }
            // With 2000 received, 1350 due and 300 unpaid tip, the covered tip is 300 and the
            // change is 350.
            differenceTipAmt = cashAmt - orgPayAmt - tipAmtContent;
            updateChangeToTipButton(differenceTipAmt);
            changeAmtTv.setText(StringHelp.formatMoneyFen(differenceTipAmt, true));
            // Split payment shows the covered tip in its own row. Other modes show the tip column
            // and hide the change column when there is no positive change and no transfer option.
            if (inputType == TYPE_ORDER_PAY_AMT) {
                tipOrderPayLy.setVisibility(View.VISIBLE);
                tipOrderPayAmtTv.setText(StringHelp.formatMoneyFen(tipAmtContent, true));
            } else {
                tipTitleLy.setVisibility(View.VISIBLE);
                tipAmtColLy.setVisibility(View.VISIBLE);
                boolean banViewFee = differenceTipAmt <= 0L && !isChangeToTipSupported();
                int changeTipVisibility = banViewFee ? View.GONE : View.VISIBLE;
                changeAmtTitleLy.setVisibility(changeTipVisibility);
                changeAmtColLy.setVisibility(changeTipVisibility);
                tipAmtTv.setText(StringHelp.formatMoneyFen(tipAmtContent, true));
            }
        }
    }

    /**
     * Change can become tip only when service tip is on, a host exists to recalculate, the mode is
     * quick cash or cash split payment, the pay type is cash, and a shop tip config exists.
     */
    private boolean isChangeToTipSupported() {
        if (!supportServiceTip || onInputOrderAmtListener == null) {
            return false;
        }
        boolean isFastCashPay = inputType == TYPE_FAST_CASH_PAY;
        boolean isCashPayFromMultiplePay = inputType == TYPE_ORDER_PAY_AMT
                && isInputCash;
        if (!isFastCashPay && !isCashPayFromMultiplePay) {
            return false;
        }
        return payTypeModel != null
                && payTypeModel.isCashPay()
                && AppCalcManager.getInstance().getShopTipConfigModel() != null;
    }

    /**
     * Shows the transfer button only for positive change that fits under the shop's tip cap. For
     * example, a cap of 1000 with 800 tip already on the order leaves 200, so 350 of change hides
     * the button. A null or non-positive cap means no limit.
     */
    private void updateChangeToTipButton(long differenceTipAmt) {
        AppCalcManager appCalcManager = AppCalcManager.getInstance();
        TipConfigModel shopTipConfigModel = appCalcManager.getShopTipConfigModel();
        OrderDisCalcRspData orderData = appCalcManager.getOrderDisCalcRspData();
        boolean shouldShow = isChangeToTipSupported()
                && differenceTipAmt > 0L
                && orderData != null;
        if (shouldShow) {
            // shopTipConfigModel is non-null here, because isChangeToTipSupported required it.
            Long feeAmtLimit = shopTipConfigModel.getFeeAmtLimit();
            long remainingTipAmtLimit = (feeAmtLimit == null)
                    ? Long.MAX_VALUE
                    : Math.max(0L, feeAmtLimit - Math.max(0L, orderData.getTipAmt()));
            shouldShow = feeAmtLimit == null || feeAmtLimit <= 0L
                    || remainingTipAmtLimit >= differenceTipAmt;
        }
        changeToTipBtn.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        changeToTipBtn.setEnabled(shouldShow);
        // A taller 86 dp row makes room for the button; otherwise the layout's own height comes
        // back.
        setCashAmountRowHeight(shouldShow ? dp2px(86) : cashAmountRowDefaultHeight);
        // Only ever reveals the change columns; hiding them is left to updateChangeAmt.
        if (shouldShow) {
            changeAmtTitleLy.setVisibility(View.VISIBLE);
            changeAmtColLy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scales by screen density and rounds; for example 86 dp at density 2.0 gives 172 px.
     */
    private int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    private void setCashAmountRowHeight(int height) {
        ViewGroup.LayoutParams layoutParams = cashAmountRow.getLayoutParams();
        // Skips setLayoutParams when the height is unchanged, so repeated keypad presses cause no
        // extra relayout.
        if (layoutParams.height != height) {
            layoutParams.height = height;
            cashAmountRow.setLayoutParams(layoutParams);
        }
    }

    /**
     * Moves the cash change into the order tip: the new tip total is the order's tip plus the
     * change. A current tip config is copied from the shop config when missing, tip calculation is
     * switched on, the tip cache is cleared and the host recalculates. The new total then
     * refreshes payAmt, orgPayAmt and canPayAmt.
     */
    private void transferChangeToTip() {
        AppCalcManager appCalcManager = AppCalcManager.getInstance();
        TipConfigModel shopTipConfigModel = appCalcManager.getShopTipConfigModel();
        OrderDisCalcRspData orderData = appCalcManager.getOrderDisCalcRspData();
        if (shopTipConfigModel == null || orderData == null || onInputOrderAmtListener == null) {
            return;
        }
        long cashAmt = StringHelp.yuanFormatFen(cashAmtTv.getText().toString());
        // Reads cashAmtTv, the field of both cash modes in which the button can appear; zero or
        // negative change does nothing.
        long transferTipAmt = cashAmt - orgPayAmt - getUnpaidTipAmt();
        if (transferTipAmt <= 0) {
            return;
        }
        long tipAmtPlusChange = Math.max(0L, orderData.getTipAmt()) + transferTipAmt;
        Long feeAmtLimit = shopTipConfigModel.getFeeAmtLimit();
        // Example: a tip of 800 plus 350 of change is 1150, above a cap of 1000, so a toast shows
        // and nothing changes.
        if (feeAmtLimit != null && feeAmtLimit > 0 && tipAmtPlusChange > feeAmtLimit) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.xiao_fei_jin_e_bu_neng_chao_guo) + StringHelp.formatSymbolMoneyFen(feeAmtLimit));
            return;
        }

        TipConfigModel tipConfigModel = appCalcManager.getCurrentTipConfig();
        if (tipConfigModel == null) {
            tipConfigModel = CopyBeanUtils.copyTipConfigModel(shopTipConfigModel);
            appCalcManager.setCurrentTipConfig(tipConfigModel);
        }
        // Stores the total tip, not only the part just added.
        tipConfigModel.setChangeTipTotalAmt(tipAmtPlusChange);
        appCalcManager.setCalcTipEnabled(true);
        OrderBillManager.getInstance().clearTipFeeCache();
        onInputOrderAmtListener.recalculateOrder();

        OrderDisCalcRspData reOrderData = appCalcManager.getOrderDisCalcRspData();
        if (reOrderData != null) {
            payAmt = reOrderData.getOrderPayAmt();
            orgPayAmt = payAmt - getUnpaidTipAmt();
            canPayAmt = Math.min(payAmtLimit, payAmt);
        }
        // true, so the wipe-zero step does not overwrite the tip just set.
        updateChangeAmt(true);
    }

    /**
     * Lays out the title, hint, keypad limits, messages and initial value for inputType. It runs
     * again after a mode switch, a tip change or a cashier change. lastValue is parsed once up
     * front as an amount; the rate branch shows lastValue as text instead.
     */
    private void updateInputType() {
        long fenPrice = StringHelp.yuanFormatFen(lastValue);
        boolean hasOrderDiscountTypeSwitch = supportOrderDiscountTypeSwitch
                && (inputType == TYPE_ORDER_DIS_AMT || inputType == TYPE_ORDER_DISCOUNT);
        titleTv.setVisibility(hasOrderDiscountTypeSwitch ? View.GONE : View.VISIBLE);
        orderDiscountTypeRg.setVisibility(hasOrderDiscountTypeSwitch ? View.VISIBLE : View.GONE);
        // The toggle is checked with its listener detached, so setting it here does not re-enter
        // this method through a mode change.
        if (hasOrderDiscountTypeSwitch) {
            orderDiscountTypeRg.setOnCheckedChangeListener(null);
            orderDiscountTypeRg.check(inputType == TYPE_ORDER_DISCOUNT
                    ? R.id.orderDiscountRb : R.id.orderDisAmtRb);
            orderDiscountTypeRg.setOnCheckedChangeListener(onOrderDiscountTypeCheckedChangeListener);
        }
        switch (inputType) {
            case TYPE_ORDER_DIS_AMT:
                //画面点成整单优惠，输入优惠金额
                checkMaxValue();
                titleTv.setText(I18nUtils.getString(R.string.qing_shu_ru_zhe_kou_jin_e));
                editText.setHint(I18nUtils.getString(R.string.qing_shu_ru_zhe_kou_jin_e));
                discountRowLy.setVisibility(View.GONE);
                editText.setText(StringHelp.formatInputAmt(Math.abs(fenPrice)));
                break;

            case TYPE_ORDER_DISCOUNT:
                //画面点成整单优惠, 输入优惠比例
                checkMaxValue();
                titleTv.setText(I18nUtils.getString(R.string.qing_shu_ru_zhe_kou_lu_1));
                editText.setHint(I18nUtils.getString(R.string.qing_shu_ru_zhe_kou_lu));
                discountRowLy.setVisibility(View.VISIBLE);
                // Keeps whichever row, presets or custom slots, was open when the layout is
                // rebuilt.
                if (isCustomDiscountMode) {
                    discountRg.setVisibility(View.GONE);
                    customDiscountLy.setVisibility(View.VISIBLE);
                    customDiscountBtn.setText(I18nUtils.getString(R.string.confirm));
                } else {
                    discountRg.setVisibility(View.VISIBLE);
                    customDiscountLy.setVisibility(View.GONE);
                    customDiscountBtn.setText(I18nUtils.getString(R.string.define));
                }
                updateDiscountRgLabels();
                editText.setText(lastValue);
                break;

            case TYPE_ORDER_PAY_AMT:
                SpannableStringBuilder payTypeStrBuilder = new SpannableStringBuilder();
                payTypeStrBuilder.append(payTypeModel.getPayName());
                payTypeStrBuilder.append("\t");
                payTypeStrBuilder.append(I18nUtils.getString(R.string.sheng_yu_dai_zhi_fu_b));
                StringHelp.hignStr(payTypeStrBuilder, StringHelp.formatSymbolMoneyFen(orgPayAmt), Color.RED);
                titleTv.setText(payTypeStrBuilder);
                editText.setHint(I18nUtils.getString(R.string.qing_shu_ru_zhi_fu_jin_e));
                // Cash split payment starts the cash received at the full amount due and sets no
                // keypad cap, so extra cash becomes change. Other split payments are capped at
                // canPayAmt.
                if (isInputCash) {
                    cashLayout.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.GONE);
                    cashAmtTv.setText(StringHelp.formatInputAmt(payAmt));
                    changeAmtTv.setText("0");
                    numKeyboardView.getConfig().reset().setInputType(KeyboardConfig.TextInputType.AMT);
                } else {
                    numKeyboardView.getConfig().reset().setMaxValue(StringHelp.formatInputAmt(canPayAmt)).setInputType(KeyboardConfig.TextInputType.AMT);
                }
                discountRowLy.setVisibility(View.GONE);
                // Filled in both cases, so the confirm button's empty check passes even while
                // editText is hidden.
                editText.setText(StringHelp.formatInputAmt(canPayAmt));
                if (verityBalanceModel != null && !TextUtils.isEmpty(verityBalanceModel.getNoticeMsg())) {
                    msgTv.setVisibility(View.VISIBLE);
                    msgTv.setText(verityBalanceModel.getNoticeMsg());
                } else {
                    msgTv.setVisibility(View.GONE);
                }
                // true, so laying out the screen never triggers the wipe-zero recalculation.
                updateChangeAmt(true);
                break;

            case TYPE_ORDER_IN_AMT:
                //收款时输入应收账单的金额
                checkMaxValue();
                titleTv.setText(I18nUtils.getString(R.string.fastcash_input_sh_amt));
                editText.setHint(I18nUtils.getString(R.string.fastcash_input_sh_amt));
                discountRowLy.setVisibility(View.GONE);
                editText.setText(StringHelp.formatInputAmt(fenPrice));
                break;

            case TYPE_FAST_CASH_PAY:
                //快捷现金支付，人为修改金额来支付
                String payName = payTypeModel != null ? payTypeModel.getPayName() : I18nUtils.getString(R.string.xian_jin_zhi_fu_6);
                titleTv.setText(payName + StringHelp.formatSimpleSymbolFen(orgPayAmt));
                // Cash received starts equal to the amount due, so the change starts at zero.
                cashAmtTv.setText(StringHelp.formatInputAmt(payAmt));
                changeAmtTv.setText("0");
                cashLayout.setVisibility(View.VISIBLE);
                inputLy.setVisibility(View.GONE);
                discountRowLy.setVisibility(View.GONE);
                updateChangeAmt(true);
                numKeyboardView.getConfig().reset().setInputType(KeyboardConfig.TextInputType.AMT);
                break;
            case TYPE_ORDER_REFUND_PAY_AMT:
                // The keypad caps the refund at the paid amount. The field starts from lastValue,
                // which the refund constructor set to maxAmt.
                numKeyboardView.getConfig().reset().setMaxValue(StringHelp.formatInputAmt(payAmt)).setInputType(KeyboardConfig.TextInputType.AMT);
                titleTv.setText(orderPayModel.getPayName() + I18nUtils.getString(R.string.zi_ding_yi_tui_kuan));
                editText.setHint(I18nUtils.getString(R.string.qing_shu_ru_tui_kuan_jin_e));
                discountRowLy.setVisibility(View.GONE);
                editText.setText(StringHelp.formatInputAmt(fenPrice));

                msgTv.setVisibility(View.VISIBLE);
                SpannableStringBuilder refundStrBuilder = new SpannableStringBuilder();
                if (verityBalanceModel != null) {
                    //有余额校验信息时，显示超付金额与本次可退余额，不可手动输入
                    editText.setEnabled(false);
                    titleTv.setText(String.format(I18nUtils.getString(R.string.stui_kuan_s), verityBalanceModel.getAccountName(), orderPayModel.getPayName()));
                    refundStrBuilder.append(verityBalanceModel.getAccountName() + I18nUtils.getString(R.string.zong_chao_fu_jin_e_wei_b));
                    StringHelp.hignStr(refundStrBuilder, StringHelp.formatSymbolMoneyFen(verityBalanceModel.getPayOverAmt()), Color.RED);
                    refundStrBuilder.append(I18nUtils.getString(R.string.nben_ci) + verityBalanceModel.getAccountName() + I18nUtils.getString(R.string.tui_kuan_yu_e_wei_b));
                    StringHelp.hignStr(refundStrBuilder, StringHelp.formatSymbolMoneyFen(fenPrice), Color.RED);
                    // With nothing refundable on the account, the field and bottom area disappear
                    // and only the message remains.
                    if (fenPrice <= 0) {
                        refundStrBuilder.append(I18nUtils.getString(R.string.nci_bi_wei_chao_fu_dqing_cao_zuo_qi_ta_hui_yuan_ka_zhi_fu_tui_kuan_nnn));
                        editText.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                    }
                    numKeyboardView.setVisibility(View.GONE);
                } else {
                    refundStrBuilder.append(I18nUtils.getString(R.string.zui_duo_ke_tui_kuan_b));
                    StringHelp.hignStr(refundStrBuilder, StringHelp.formatSymbolMoneyFen(payAmt), Color.RED);
                }
                msgTv.setText(refundStrBuilder);
                break;
            case TYPE_ORDER_WIPE_ZERO_AMT:
                //输入抹零金额，最大不超过可优惠金额
                titleTv.setText(I18nUtils.getString(R.string.payview_disp_zero_amt));
                editText.setHint(I18nUtils.getString(R.string.qing_shu_ru_xu_yao_mo_ling_de_jin_e));
                discountRowLy.setVisibility(View.GONE);

                SpannableStringBuilder wipeZeroStrBuilder = new SpannableStringBuilder();
                wipeZeroStrBuilder.append(I18nUtils.getString(R.string.gai_ding_dan_zui_da_ke_jian_mian_b));
                StringHelp.hignStr(wipeZeroStrBuilder, StringHelp.formatSymbolMoneyFen(canDiscountAmt), Color.RED);
                msgTv.setText(wipeZeroStrBuilder);
                msgTv.setVisibility(View.VISIBLE);
                numKeyboardView.getConfig().reset().setMaxValue(StringHelp.formatInputAmt(canDiscountAmt)).setMinValue("0").setInputType(KeyboardConfig.TextInputType.AMT);

                // A negative stored value comes back as its absolute amount.
                editText.setText(StringHelp.formatInputAmt(Math.abs(fenPrice)));
                break;
        }
        // The quick-amount buttons follow the cash area, which is visible only in cash split
        // payment and quick cash.
        fastAmtRg.setVisibility(cashLayout.getVisibility());
        if (fastAmtRg.getVisibility() == View.VISIBLE) {
            initCashAmt();
        }
    }

    /**
     * Builds four cash suggestions from payAmt in whole units. Up to 3000, fixed tiers apply; for
     * example 150 gives 100, 120, 150, 200. Above that, the amount is rounded up at a step of 10
     * to the power (digits - 2) and steps are added: 4321 gives 4400, 4700, 4900, 5400, and 6543
     * gives 6600, 7100, 7600, 8100.
     */
    private void initCashAmt() {
        long yuan = payAmt / 100L;
        String[] cashAmts = new String[4];
        if (yuan <= 100) {
            cashAmts[0] = "10";
            cashAmts[1] = "20";
            cashAmts[2] = "50";
            cashAmts[3] = "100";
        } else if (yuan <= 200) {
            cashAmts[0] = "100";
            cashAmts[1] = "120";
            cashAmts[2] = "150";
            cashAmts[3] = "200";
        } else if (yuan <= 500) {
            cashAmts[0] = "200";
            cashAmts[1] = "300";
            cashAmts[2] = "400";
            cashAmts[3] = "500";
        } else if (yuan <= 3000) {
            cashAmts[0] = "1000";
            cashAmts[1] = "2000";
            cashAmts[2] = "2500";
            cashAmts[3] = "3000";
        } else {
            String amtStr = String.valueOf(yuan);
            long minAmt = (long) Math.max(Math.pow(10, amtStr.length() - 2), 1L);
            long cashAmt = (yuan + minAmt - 1L) / minAmt * minAmt;
            cashAmts[0] = String.valueOf(cashAmt);
            if (Long.parseLong(String.valueOf(cashAmt).substring(0, 1)) < 5) {
                cashAmts[1] = String.valueOf(cashAmt + 3 * minAmt);
                cashAmts[2] = String.valueOf(cashAmt + 5 * minAmt);
                cashAmts[3] = String.valueOf(cashAmt + 10 * minAmt);
            } else {
                cashAmts[1] = String.valueOf(cashAmt + 5 * minAmt);
                cashAmts[2] = String.valueOf(cashAmt + 10 * minAmt);
                cashAmts[3] = String.valueOf(cashAmt + 15 * minAmt);
            }
        }
        // Labels are written by child index, one suggestion per radio button, each prefixed with
        // the money symbol.
        for (int i = 0; i < fastAmtRg.getChildCount(); i++) {
            RadioButton tmp = (RadioButton) fastAmtRg.getChildAt(i);
            String cashAmt = cashAmts[i];
            tmp.setText(SSAppConfig.getGeneralConfig().getMoneySymbol() + cashAmt);
        }
    }

    /**
     * 更新普通模式折扣RadioButton名称
     */
    private void updateDiscountRgLabels() {
        // Saved custom rates win and are shown through formatDiscountLabel. Without them, the
        // layout's own labels stay unless off-discount display is on, which relabels the presets
        // with their off percentage.
        String[] customValues = loadCustomDiscountValues();
        if (customValues != null) {
            int[] rbIds = {R.id.discount80Rb, R.id.discount60Rb, R.id.discount50Rb, R.id.discount0Rb};
            for (int i = 0; i < rbIds.length; i++) {
                RadioButton rb = discountRg.findViewById(rbIds[i]);
                rb.setText(formatDiscountLabel(customValues[i]));
            }
            return;
        }

        // 打折显示→折扣显示(rb.setText)
        if (!SettingConst.showOffDiscount) {
            return;
        }
        RadioButton rb80 = discountRg.findViewById(R.id.discount80Rb);
        rb80.setText("20% OFF");
        RadioButton rb60 = discountRg.findViewById(R.id.discount60Rb);
        rb60.setText("40% OFF");
        RadioButton rb50 = discountRg.findViewById(R.id.discount50Rb);
        rb50.setText("50% OFF");
        RadioButton rb0 = discountRg.findViewById(R.id.discount0Rb);
        rb0.setText("100% OFF");
    }

    /**
     * Shows a stored rate as a label, as 100 minus the rate in off-discount display (85 becomes
     * 15). Empty text shows nothing; if parsing throws NumberFormatException, the raw text is
     * shown.
     */
    private String formatDiscountLabel(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            double num = StringHelp.formatDoubleCount(value);
            if (SettingConst.showOffDiscount) {
                return StringHelp.formatPriceDiscount(100 - num, true);
            }
            return StringHelp.formatPriceDiscount(num, true);
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * 切换自定义折扣模式
     */
    private void toggleCustomDiscountMode() {
        // The first press opens the four slots filled from the saved rates, with each tag
        // mirroring its text because confirmCustomDiscount reads tags. The second press saves and
        // returns to the presets.
        if (!isCustomDiscountMode) {
            // "定义" → "确认"
            isCustomDiscountMode = true;
            customDiscountBtn.setText(I18nUtils.getString(R.string.confirm));
            discountRg.setVisibility(View.GONE);
            customDiscountLy.setVisibility(View.VISIBLE);
            // 取消RadioGroup选中
            discountRg.setOnCheckedChangeListener(null);
            discountRg.clearCheck();
            discountRg.setOnCheckedChangeListener(onCheckedChangeListener);
            // 加载已保存的自定义值
            String[] customValues = loadCustomDiscountValues();
            if (customValues != null) {
                for (int i = 0; i < customDiscountTvs.length; i++) {
                    customDiscountTvs[i].setText(customValues[i]);
                    customDiscountTvs[i].setTag(customValues[i]);
                }
            } else {
                for (TextView tv : customDiscountTvs) {
                    tv.setText("");
                    tv.setTag("");
                }
            }
        } else {
            // "确认" → 保存设置 → 恢复普通模式
            confirmCustomDiscount();
        }
    }

    /**
     * 显示自定义折扣键盘
     */
    private void showCustomDiscountKeyboard(TextView tv) {
        // Uses the shared app keypad rather than the dialog's own, limited to counts from 0 to
        // 100; only a confirmed value is written to the slot's tag.
        AppViewManager.getInstance().getNumKeyConfig()
                .reset().setInputType(KeyboardConfig.TextInputType.COUNT)
                .setMinValue("0").setMaxValue("100").setFirstInputClear(true);
        AppViewManager.getInstance().showNumKeyBoard(tv, tv, new OnKeyboardListener() {
            @Override
            public void onKeyboardConfirm(String value) {
                value = TextUtils.isEmpty(value) ? "" : value;
                tv.setTag(value);
            }
        });
    }

    /**
     * 确认自定义折扣设置，保存并切换回普通模式
     */
    private void confirmCustomDiscount() {
        // Reads each slot's tag and clamps numbers into 0 to 100, so "150" becomes "100"; empty or
        // unparsable entries become "". Numbers in range keep their text. All four are saved, then
        // preset mode returns with fresh labels.
        String[] values = new String[4];
        for (int i = 0; i < customDiscountTvs.length; i++) {
            String value = (String) customDiscountTvs[i].getTag();
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            // 校验并clamp到0~100
            try {
                double tmp = Double.parseDouble(value);
                if (tmp > 100) {
                    value = "100";
                }
                if (tmp < 0) {
                    value = "0";
                }
            } catch (Exception ex) {
                value = "";
            }
            values[i] = value;
        }
        saveCustomDiscountValues(values);
        // 切换回普通模式
        isCustomDiscountMode = false;
        customDiscountBtn.setText(I18nUtils.getString(R.string.define));
        customDiscountLy.setVisibility(View.GONE);
        discountRg.setVisibility(View.VISIBLE);
        // 取消RadioGroup选中，避免自动触发
        discountRg.setOnCheckedChangeListener(null);
        discountRg.clearCheck();
        discountRg.setOnCheckedChangeListener(onCheckedChangeListener);
        updateDiscountRgLabels();
    }

    /**
     * 保存自定义折扣值到SharedPreferences
     */
    private void saveCustomDiscountValues(String[] values) {
        // Writes the four strings as one JSON array; any exception is only logged.
        try {
            JSONArray arr = new JSONArray();
            for (String v : values) {
                arr.put(v);
            }
            SharedPreferencesUtil.put(SP_KEY_CUSTOM_DISCOUNT, arr.toString());
        } catch (Exception e) {
            XLog.e(TAG + " 保存自定义折扣值失败", e);
        }
    }

    /**
     * 从SharedPreferences加载自定义折扣值
     */
    private String[] loadCustomDiscountValues() {
        // Returns null, meaning the default presets apply, when nothing is stored, when the array
        // does not hold exactly four entries, or when parsing fails. Entries may be empty strings.
        try {
            String json = SharedPreferencesUtil.get(SP_KEY_CUSTOM_DISCOUNT, "");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            JSONArray arr = new JSONArray(json);
            if (arr.length() != 4) {
                return null;
            }
            String[] values = new String[4];
            for (int i = 0; i < 4; i++) {
                values[i] = arr.getString(i);
            }
            return values;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses a selected cashier's config when the whole getter chain succeeds. An exception or a
     * null result falls back to the desk manager's config, and the layout is rebuilt so the limits
     * follow the cashier.
     */
    private void changeDisConfig() {
        // 优先使用所选收银员的折扣配置
        if (cashierInfoModel != null) {
            try {
                cashierDisConfig = cashierInfoModel.getUserModel().getCashierDis().getCashierDisConfig();
            } catch (Exception ex) {
                cashierDisConfig = null;

            }
        }
        if (cashierDisConfig == null) {
            cashierDisConfig = DeskActionWorkManager.getInstance().getCashierDisConfig();
        }

        updateInputType();
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Quick cash may refuse less cash than is due; the other modes refuse only an empty field
        // here and leave their own limits to confirm.
        if (id == R.id.confirmBtn) {
            if (inputType == TYPE_FAST_CASH_PAY) {
                if (isCheckPayAmt && StringHelp.yuanFormatFen(cashAmtTv.getText().toString()) < payAmt) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.shi_shou_jin_e_bu_neng_xiao_yu_dai_zhi_fu_jin_e) + StringHelp.formatSymbolMoneyFen(payAmt) + "]");
                    return;
                }
            } else if (editText.getText().length() == 0) {
                toast(editText.getHint());
                return;
            }
            confirm();
        } else if (id == R.id.cashierTv) {// 收银员
            // Preselects the dialog's chosen cashier, or the desk's current one. A pick marks the
            // cashier as changed, so dismiss resets it, and rebuilds the limits.
            CashierInfoModel tmpCashierModel = cashierInfoModel;
            String tmpUserId = tmpCashierModel != null ? tmpCashierModel.getCashierId() :
                    DeskActionWorkManager.getInstance().getDishCashierId();
            DialogUtils.selectCashierDialog(activity, 1, null, tmpUserId, false, new SelectCashierListDialog.OnSelectCahierListener() {
                @Override
                public void onSelectCashier(CashierInfoModel model) {
                    cashierInfoModel = model;
                    isChangeCashier = true;
                    changeDisConfig();
                }
            });
        } else if (id == R.id.cancelBtn) {
            if (onInputOrderAmtListener != null) {
                onInputOrderAmtListener.onCancelDialog();
            }
            dismiss();
        }
    }

    /**
     * Turns the field into a rate or an amount in minor units and checks the mode's limits. On
     * failure it shows a toast and returns; some cases ask for confirmation before notifying.
     */
    public void confirm() {
        final String value = editText.getText().toString();
        if (inputType == TYPE_ORDER_DISCOUNT) {
            double ratio = StringHelp.formatDoubleCount(value);
            // Off-discount entries become a rate: 30 off gives 70, which is then checked against
            // maxDiscount. A rate above 100 raises the total, so it needs confirmation.
            double currentDiscount = SettingConst.showOffDiscount ? (100 - ratio) : ratio;
            if (currentDiscount < maxDiscount) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.gai_ding_dan_zui_di_zhe_kou_wei) + StringHelp.formatPriceDiscount(maxDiscount));
                return;
            } else if (inputType == TYPE_ORDER_DISCOUNT && currentDiscount > 100) {
                //折扣大于100时需确认
                String msg = String.format(I18nUtils.getString(R.string.ding_dan_you_hui_shi_fou_que_ren_xiu_gai_szhi_fu_jin_e_hui_da_yu_shi_fu_jin_e_dque_ding_xiu_gai_j), StringHelp.formatDoubleCount(ratio));
                double finalCurrentDiscount = currentDiscount;
                DialogUtils.showWarnDialog(activity, msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        notifyResultDiscount(finalCurrentDiscount);
                    }
                });
            } else {
                notifyResultDiscount(currentDiscount);
            }
        } else {
            // Parsed from editText for every amount mode; quick cash and cash split payment
            // replace it with cashAmtTv below.
            long fenPrice = StringHelp.yuanFormatFen(value);

            //退款类型最大可退款余额，超出提示
            if (inputType == TYPE_ORDER_REFUND_PAY_AMT && fenPrice > payAmt) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.zui_duo_ke_tui_kuan_b) + StringHelp.formatSymbolMoneyFen(payAmt));
                return;
            } else if (inputType == TYPE_ORDER_WIPE_ZERO_AMT) {
                //抹零金额须大于0
                if (fenPrice <= 0) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_xu_yao_mo_ling_de_jin_e));
                    return;
                } else if (fenPrice > canDiscountAmt) {
                    //不能大于订单可优惠的最大金额
                    AppInfoUtils.toast(I18nUtils.getString(R.string.gai_ding_dan_zui_da_zhe_kou_jin_e) + StringHelp.formatSymbolMoneyFen(canDiscountAmt));
                    return;
                }
                notifyResultAmt(fenPrice);
                return;
            }

            //检查可优惠的最大金额
            if (inputType == TYPE_ORDER_DIS_AMT && fenPrice > maxDisAmt) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.gai_ding_dan_zui_da_zhe_kou_jin_e) + StringHelp.formatSymbolMoneyFen(maxDisAmt));
                return;
            } else if (inputType == TYPE_ORDER_IN_AMT) {
                // Example: payAmt 10000 and maxDisAmt 3000 allow no less than 7000. Entering 8000
                // becomes a discount of 2000; entering 12000 becomes a discount of -2000, which
                // needs confirmation.
                if (fenPrice < payAmt - maxDisAmt) {//不能低于最低支付金额
                    AppInfoUtils.toast(I18nUtils.getString(R.string.gai_ding_dan_zui_di_zhi_fu_jin_e) + StringHelp.formatSymbolMoneyFen(payAmt - maxDisAmt));
                    return;
                }
                //输入的应收金额转成优惠金额进行优惠
                fenPrice = payAmt - fenPrice;
            }

            if (inputType == TYPE_FAST_CASH_PAY) {
                fenPrice = StringHelp.yuanFormatFen(cashAmtTv.getText().toString());
            }
            if (inputType == TYPE_ORDER_PAY_AMT && isInputCash) {
                fenPrice = StringHelp.yuanFormatFen(cashAmtTv.getText().toString());
                // Only the amount due is reported as paid; for example 2000 received against 1350
                // due reports 1350, and the rest is change.
                if (fenPrice > payAmt) {
                    fenPrice = payAmt;
                }
            }

            boolean isOrderInAmt = this.inputType == TYPE_ORDER_IN_AMT;
            //输入金额大于应付金额（优惠为负数）时的提醒
            if (isOrderInAmt && fenPrice < 0) {
                long finalFenPrice = fenPrice;
                DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.zhi_fu_jin_e_da_yu_ding_dan_ying_fu_jin_e_dque_ding_xiu_gai_j), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        notifyResultAmt(finalFenPrice);
                    }
                });
            } else {
                notifyResultAmt(fenPrice);
            }
        }
    }

    /**
     * 处理金额变更操作
     *
     * @param fenPrice 金额
     */
    private void notifyResultAmt(long fenPrice) {
        // Receivable entries are reported as discount amounts, so inputType is overwritten and the
        // callback sees TYPE_ORDER_DIS_AMT. The remark check uses the original type, so only
        // direct discount-amount entries ask for a remark when the general config requires one.
        int originInputType = inputType;
        if (originInputType == InputOrderAmtDialog.TYPE_ORDER_IN_AMT) {
            // 应收金额已转为优惠金额，按优惠金额类型回调
            inputType = InputOrderAmtDialog.TYPE_ORDER_DIS_AMT;
        }
        if (originInputType == TYPE_ORDER_DIS_AMT && SSAppConfig.getGeneralConfig().isOrderDisInputMemo()) {
            DialogUtils.showRemarkDialog(activity, "07", getCurrentDiscountReason(), new AppRemarkDialog.OnAppAppRemarkListener() {
                @Override
                public void onAppRemarkConfirm(AppRemarkDialog.AppRemarkBean model) {
                    realNotifyResultAmt(fenPrice, model.remark);
                }
            });
        } else {
            realNotifyResultAmt(fenPrice, null);
        }
    }

    private void realNotifyResultAmt(long fenPrice, String mark) {
        // Reads the host once into a local before calling; the dialog dismisses whether or not a
        // host is set.
        OnInputOrderAmtListener tmp = onInputOrderAmtListener;
        if (tmp != null) {
            tmp.onOrderAmtChange(inputType, fenPrice, mark);
        }
        dismiss();
    }

    /**
     * 处理折扣变更操作
     *
     * @param discount 折扣
     */
    private void notifyResultDiscount(double discount) {
        // Rate entries ask for a remark under the same config flag, and the current whole-order
        // discount name is passed to the remark dialog.
        if (inputType == TYPE_ORDER_DISCOUNT && SSAppConfig.getGeneralConfig().isOrderDisInputMemo()) {
            DialogUtils.showRemarkDialog(activity, "07", getCurrentDiscountReason(), new AppRemarkDialog.OnAppAppRemarkListener() {
                @Override
                public void onAppRemarkConfirm(AppRemarkDialog.AppRemarkBean model) {
                    realNotifyResultDiscount(discount, model.remark);
                }
            });
        } else {
            realNotifyResultDiscount(discount, null);
        }
    }

    private String getCurrentDiscountReason() {
        // Walks the calculation result down to the cashier discount data and returns null at the
        // first missing level.
        if (AppCalcManager.getInstance().getOrderDisCalcRspData() == null) {
            return null;
        }
        if (AppCalcManager.getInstance().getOrderDisCalcRspData().getWholeOrderDisData() == null) {
            return null;
        }
        if (AppCalcManager.getInstance().getOrderDisCalcRspData().getWholeOrderDisData().getCashierDisRequireData() == null) {
            return null;
        }
        return AppCalcManager.getInstance().getOrderDisCalcRspData().getWholeOrderDisData().getCashierDisRequireData().getDisName();

    }

    private void realNotifyResultDiscount(double discount, String mark) {
        OnInputOrderAmtListener tmp = onInputOrderAmtListener;
        if (tmp != null) {
            tmp.onOrderDiscountChange(inputType, discount, mark);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Runs on confirm and on cancel alike, so a cashier picked here is reset on the desk once
        // the dialog closes.
        if (isChangeCashier) {
            DeskActionWorkManager.getInstance().resetCashier(true);
        }
        super.dismiss();
    }

    @Override
    protected void onClose() {
        // Reports the cancel to the host before the base close handling runs.
        if (onInputOrderAmtListener != null) {
            onInputOrderAmtListener.onCancelDialog();
        }
        super.onClose();
    }

    public void setOnInputOrderAmtListener(OnInputOrderAmtListener onInputOrderAmtListener) {
        this.onInputOrderAmtListener = onInputOrderAmtListener;
        // changeToTipBtn is non-null only after initView, so the figures refresh only once the
        // views exist. They must refresh because isChangeToTipSupported depends on the host.
        if (changeToTipBtn != null) {
            updateChangeAmt(true);
        }
    }

    /**
     * When off, unpaid tip counts as 0, and the tip view and transfer button stay off unless a
     * bill tip was given. Set it before showing, because initView uses it through orgPayAmt.
     */
    public void setSupportServiceTip(boolean supportServiceTip) {
        this.supportServiceTip = supportServiceTip;
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_input_order_amt_layout;
    }

    /**
     * Abstract with no-op defaults, so hosts override only the callbacks they use. onTipChanged
     * falls back to recalculateOrder, after which both the tip picker and the transfer read the
     * order data back from AppCalcManager.
     */
    public static abstract class OnInputOrderAmtListener {
        /**
         * 取消输入时触发
         */
        public void onCancelDialog() {

        }

        /**
         * 小费变更后触发，默认重新计算订单
         */
        public void onTipChanged() {
            recalculateOrder();
        }

        /**
         * 重新计算订单
         */
        public void recalculateOrder() {

        }

        /**
         * 输入变更信息
         *
         * @param inputType 输入类型
         * @param disAmt    优惠金额
         * @param mark      备注
         */
        public void onOrderAmtChange(int inputType, long disAmt, String mark) {

        }

        /**
         * 提交订单折扣变更
         *
         * @param inputType 输入类型
         * @param discount  优惠信息（折扣比例）
         * @param mark      备注
         */
        public void onOrderDiscountChange(int inputType, double discount, String mark) {

        }
    }
}
