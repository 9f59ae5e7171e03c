/*
 * Builds the customer-facing secondary-screen page for choosing a tip and signing, as a vertical
 * LinearLayout put together entirely in code: a title, a scrollable block with the total breakdown
 * and tip cards, a dashed signature box, a hidden custom-amount keypad and a bottom button row.
 * showView rereads the hand-signature setting, loads a TipConfigModel from AppCalcManager,
 * rebuilds the option cards and refreshes amounts from the current order calculation. Picking a
 * preset or no-tip card posts a PresentationTipMessage through EventBusHelp at once. Picking
 * custom opens the keypad, and the amount is posted only after confirmCustomAmount validates it.
 * The done button posts a PRESENTATION_SIGNATURE_DONE ModelMessage, and updateSignatureState
 * recomputes button and signature-box state whenever the selection, keypad or signature changes.
 */
package com.talvatia.pay.saas.presentation.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.NumKeyboardView;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.message.PresentationTipMessage;
import com.talvatia.pay.saas.model.TipConfigModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.BitmapUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.SignatureView;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 副屏小费、手写签名视图
 *
 * <p>
 * 视图从上到下依次为：标题 / 金额总计 / 小费选项 / 签名框 / 自定义小费键盘 / 底部按钮。
 */
public class PresentationTipSignatureView extends LinearLayout {
    // 总计区域次要文字颜色
    private static final int TOTAL_SUB_COLOR = Color.rgb(89, 89, 89);
    // 小费卡片圆角（dp）
    private static final int TIP_CARD_RADIUS_DP = 12;

    /**
     * Fill for the selected card; updateOptionSelection pairs it with a pst_receipt_blue border,
     * while unselected cards get a white fill.
     */
    private static final int TIP_CARD_SELECTED_BG_COLOR = Color.rgb(232, 241, 252);
    /**
     * Sentinel values stored in TipOption.value and selectedOption for the two action cards;
     * OPTION_NO_TIP becomes null tip data when posted, and OPTION_CUSTOM opens the keypad instead
     * of posting.
     */
    private static final String OPTION_NO_TIP = "__no_tip__";
    private static final String OPTION_CUSTOM = "__custom__";

    private final TextView titleTv;
    private final ScrollView contentScroll;
    private final FlexboxLayout totalLayout;
    private final TextView totalAmtTv;
    private final TextView baseAmtTv;
    private final TextView tipAmtPartTv;
    private final GridLayout optionGrid;
    private final LinearLayout actionLayout;
    private final FrameLayout signatureContainer;
    private final SignatureView signatureView;
    private final TextView signatureHintTv;
    private final LinearLayout keyboardLayout;
    private final TextView customAmtTv;
    /**
     * Not final because createKeyboard assigns it inside a helper method rather than directly in
     * the constructor.
     */
    private NumKeyboardView numKeyboardView;
    private final LinearLayout bottomLayout;
    private final Button rewriteBtn;
    private final Button doneBtn;

    // 小费选项
    private final List<TipOption> options = new ArrayList<>();
    /**
     * Fixed at construction; it drives paddings, row heights, grid column count and some text
     * sizes.
     */
    private final boolean compact;

    // * 是否启用手写签名
    private boolean handSignatureEnabled;
    // 计算百分比小费的基数
    private long tipBaseAmount;
    // 不含小费的应付金额
    private long baseAmount;
    // 当前选中的小费
    private String selectedOption;
    /**
     * Raw keypad text, converted with StringHelp.yuanFormatFen for the preview and on confirm; an
     * empty string counts as zero.
     */
    private String customInput = "";
    private TipConfigModel tipConfig;
    /**
     * True when bindTipConfig found a preselected option; when hand signature is off, this flag
     * alone decides whether the bottom row is shown.
     */
    private boolean hasDefaultTipSelection;

    public PresentationTipSignatureView(Context context) {
        super(context);
        // - 小屏时使用紧凑布局
        compact = getResources().getDisplayMetrics().widthPixels < dp(600f)
                || getResources().getDisplayMetrics().heightPixels < dp(500f);

        setOrientation(LinearLayout.VERTICAL);
        setPadding(dp(compact ? 10f : 16f), dp(20f), dp(compact ? 10f : 16f), dp(10f));
        setBackgroundResource(R.color.main_bg);
        // Clipping is turned off here and on the inner containers so that the 5dp elevation
        // shadows of the tip cards can draw past their parents' bounds.
        setClipChildren(false);
        setClipToPadding(false);

        // * 标题
        titleTv = createTipText(I18nUtils.getString(R.string.nin_xu_yao_xiao_fei_ma), true);
        titleTv.setTextColor(Color.BLACK);
        titleTv.setGravity(Gravity.CENTER);
        addView(titleTv, new LayoutParams(LayoutParams.MATCH_PARENT, dp(compact ? 30f : 34f)));

        // * 内容
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(VERTICAL);
        contentLayout.setClipChildren(false);
        contentLayout.setClipToPadding(false);

        // - 支付总计
        totalLayout = new FlexboxLayout(context);
        totalLayout.setFlexWrap(FlexWrap.WRAP);
        totalLayout.setJustifyContent(JustifyContent.CENTER);
        totalLayout.setAlignItems(AlignItems.CENTER);
        LayoutParams totalParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        totalParams.topMargin = dp(12f);
        contentLayout.addView(totalLayout, totalParams);

        // - 总计区域的金额明细
        addTotalPart(I18nUtils.getString(R.string.tip_total) + ":", 22f, true, Color.BLACK, 0);
        // Only totalAmtTv, baseAmtTv and tipAmtPartTv are kept; updateOrderData and
        // updateCustomTipPreview rewrite them, while the other parts are fixed labels that frame
        // them as total ( base + tip ).
        totalAmtTv = addTotalPart("--", tipAmountTextSize(), true, Color.BLACK, 6);
        addTotalPart("(", 18f, false, TOTAL_SUB_COLOR, 6);
        baseAmtTv = addTotalPart("--", 18f, false, TOTAL_SUB_COLOR, 2);
        addTotalPart("+", 18f, false, TOTAL_SUB_COLOR, 4);
        tipAmtPartTv = addTotalPart("--", tipAmountTextSize(), true, Color.BLACK, 4);
        addTotalPart(I18nUtils.getString(R.string.tip_word), 22f, true, Color.BLACK, 3);
        addTotalPart(")", 18f, false, TOTAL_SUB_COLOR, 2);

        // - 小费比例
        optionGrid = new GridLayout(context);
        // Each card gets column weight 1, so two or four cards share one row's width equally.
        optionGrid.setColumnCount(compact ? 2 : 4);
        optionGrid.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
        optionGrid.setClipChildren(false);
        optionGrid.setClipToPadding(false);
        LayoutParams optionGridParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        optionGridParams.topMargin = dp(12f);
        contentLayout.addView(optionGrid, optionGridParams);

        // - 动作类选项（无小费、自定义）
        actionLayout = new LinearLayout(context);
        actionLayout.setOrientation(HORIZONTAL);
        actionLayout.setClipChildren(false);
        actionLayout.setClipToPadding(false);
        LayoutParams actionParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        actionParams.topMargin = dp(2f);
        contentLayout.addView(actionLayout, actionParams);

        // - 内容区滚动时防止内容被裁减
        contentScroll = new ScrollView(context);
        // Starts as wrap-content; updateKeyboardLayoutMode switches it to zero height with weight
        // 1 while the keypad is open, so the content shrinks and scrolls above the keypad.
        contentScroll.setFillViewport(false);
        contentScroll.setClipChildren(false);
        addView(contentScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 把内容区加入滚动区中显示
        contentScroll.addView(contentLayout, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // * 签名框：四周用虚线标识
        signatureContainer = new FrameLayout(context);
        signatureContainer.setBackgroundResource(R.drawable.pst_tip_signature_dash_bg);
        // - 虚线框内边距
        signatureContainer.setPadding(dp(1f), dp(1f), dp(1f), dp(1f));
        signatureView = new SignatureView(context);
        signatureView.setBackground(createBackground(Color.WHITE, Color.TRANSPARENT, 0, 5));
        signatureContainer.addView(signatureView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the SignatureView in the same FrameLayout, so the hint draws over the pad;
        // updateSignatureState hides it once something is signed.
        signatureHintTv = createText(I18nUtils.getString(R.string.tip_signature_hint), compact ? 13f : 15f, false);
        signatureHintTv.setTextColor(Color.rgb(152, 169, 191));
        signatureHintTv.setGravity(Gravity.CENTER);
        signatureContainer.addView(signatureHintTv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Zero height with weight 1 gives the signature box whatever vertical space the other rows
        // leave.
        LayoutParams signatureParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        signatureParams.topMargin = dp(12f);
        addView(signatureContainer, signatureParams);

        keyboardLayout = createKeyboard();
        keyboardLayout.setVisibility(GONE);
        LayoutParams keyboardParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(compact ? 190f : 215f));
        keyboardParams.topMargin = dp(12f);
        addView(keyboardLayout, keyboardParams);
        // The keypad display is found through the tag set in createKeyboard, so this is the same
        // TextView the keyboard writes into.
        customAmtTv = keyboardLayout.findViewWithTag("customAmount");

        bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(HORIZONTAL);
        bottomLayout.setGravity(Gravity.CENTER);
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(compact ? 42f : 48f));
        bottomParams.topMargin = dp(12f);
        addView(bottomLayout, bottomParams);

        rewriteBtn = createButton(I18nUtils.getString(R.string.tip_rewrite));
        rewriteBtn.setTextColor(Color.rgb(44, 64, 89));
        rewriteBtn.setBackground(createBackground(Color.rgb(230, 236, 244), Color.TRANSPARENT, 0, 6));
        rewriteBtn.setVisibility(GONE);
        // Rewrite has weight 1 and done has weight 2, so done takes two thirds of the row when
        // both are visible.
        LayoutParams rewriteParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        rewriteParams.rightMargin = dp(8f);
        bottomLayout.addView(rewriteBtn, rewriteParams);

        doneBtn = createButton(I18nUtils.getString(R.string.tip_signature_done));
        doneBtn.setTextColor(Color.WHITE);
        doneBtn.setAllCaps(false);
        doneBtn.setBackgroundResource(R.drawable.pst_send_receipt_btn_bg);
        // Clearing the tint and the state animator lets the drawable show unchanged, without the
        // default Button tint or press elevation.
        doneBtn.setBackgroundTintList(null);
        doneBtn.setStateListAnimator(null);
        bottomLayout.addView(doneBtn, new LayoutParams(0, LayoutParams.MATCH_PARENT, 2f));

        // The listener's boolean goes straight into updateSignatureState as the signed flag.
        signatureView.setOnSignatureChangeListener(this::updateSignatureState);
        rewriteBtn.setOnClickListener(v -> signatureView.clear());
        doneBtn.setOnClickListener(v -> {
            XLog.d("[副屏小费] 顾客点击确认 手写签名=" + handSignatureEnabled + " 已签名=" + !signatureView.isEmpty());
            // The forced-tip check runs here only while the keypad is hidden; with the keypad
            // open, confirmCustomAmount applies its own forced-tip rule.
            if (tipConfig != null && tipConfig.isForceTip()
                    && keyboardLayout.getVisibility() != VISIBLE
                    && !tipConfig.hasTipSelection()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.tip_selection_required));
                return;
            }
            // Without hand signature, an open keypad means a custom amount is still pending, so it
            // must validate and post first; on failure nothing else is posted.
            if (!handSignatureEnabled) {
                if (keyboardLayout.getVisibility() == VISIBLE) {
                    XLog.d("[副屏小费] 底部确认提交自定义小费 customInput=" + customInput);
                    if (!confirmCustomAmount()) {
                        return;
                    }
                }
                // 未启用手写签名：直接通知确认完成，不附带签名
                EventBusHelp.post(new ModelMessage(MessageType.PRESENTATION_SIGNATURE_DONE, null));
                return;
            }
            // With hand signature on, an empty pad posts nothing; updateSignatureState also keeps
            // the button disabled until something is signed.
            if (!signatureView.isEmpty()) {
                EventBusHelp.post(new ModelMessage(MessageType.PRESENTATION_SIGNATURE_DONE,
                        BitmapUtils.bitmapToBase64(
                                BitmapUtils.toWhiteBackground(signatureView.getSignatureBitmap()))));
            }
        });

        // Read once for the initial state; showView reads it again, so a changed setting applies
        // the next time the page is shown.
        handSignatureEnabled = SSAppConfig.getExtraSetConfig().isEnableTipHandSignature();
        updateSignatureState(false);
        setVisibility(GONE);
    }

    /** 显示小费签名视图并重新加载当前订单小费数据。 */
    public void showView() {
        // Steps run in this order on purpose. handSignatureEnabled is refreshed before
        // hideKeyboard uses it. The signature is cleared before bindTipConfig checks it.
        // bindTipConfig runs before the final updateOrderData, so the tip base uses the new
        // config's isAfterTaxBase.
        setVisibility(VISIBLE);
        handSignatureEnabled = SSAppConfig.getExtraSetConfig().isEnableTipHandSignature();
        XLog.d("[副屏小费] 显示小费选择页 手写签名=" + handSignatureEnabled);
        signatureView.clear();
        hideKeyboard();
        bindTipConfig();
        updateOrderData();
    }

    /** 隐藏小费签名视图并关闭自定义小费键盘。 */
    public void hideView() {
        // Selection and custom input survive hiding; reset is what clears them.
        setVisibility(GONE);
        hideKeyboard();
        XLog.d("[副屏小费] 退出小费选择页");
    }

    /**
     * 小费视图是否可见
     *
     * @return 可见返回true，否则false
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * 清空本地临时状态
     */
    public void reset() {
        // tipConfig becomes null, so calculateOptionAmount returns 0 and no forced-tip checks
        // apply until bindTipConfig runs again.
        signatureView.clear();
        hideKeyboard();
        selectedOption = null;
        hasDefaultTipSelection = false;
        customInput = "";
        tipConfig = null;
        updateSignatureState(false);
    }

    /**
     * 根据当前订单计算数据更新：总计金额、选项金额
     */
    public void updateOrderData() {
        // With no order, only tipBaseAmount and the three total views are zeroed before returning.
        OrderDisCalcRspData order = AppCalcManager.getInstance().getOrderDisCalcRspData();
        if (order == null) {
            tipBaseAmount = 0;
            setAmountText(totalAmtTv, 0);
            setAmountText(baseAmtTv, 0);
            setAmountText(tipAmtPartTv, 0);
            return;
        }
        // - 可用基数：计算小费使用
        tipBaseAmount = calculateTipBaseAmount(order);

        // - 应付金额
        long payAmount = Math.max(0, order.getOrderPayAmt());
        // - 小费金额
        long tipAmount = Math.max(0, order.getTipAmt());
        // - 不含小费的金额
        baseAmount = Math.max(0, payAmount - tipAmount);
        // Example: pay 11500 with tip 1500 gives base 10000, shown as 11500 ( 10000 + 1500 ); a
        // tip larger than the pay amount clamps the base to 0.
        setAmountText(totalAmtTv, payAmount);
        setAmountText(baseAmtTv, baseAmount);
        setAmountText(tipAmtPartTv, tipAmount);
        // Card amounts are recomputed here because percent cards depend on the tipBaseAmount just
        // set.
        updateOptionAmounts();
    }

    /** 返回内部签名区域的 `SignatureView`。 */
    public SignatureView getSignatureView() {
        return signatureView;
    }

    /**
     * 绑定小费配置
     */
    private void bindTipConfig() {
        // The current order's config wins, and the shop config is the fallback; if both are null,
        // rebuildOptions creates no cards.
        TipConfigModel config = AppCalcManager.getInstance().getCurrentTipConfig();
        if (config == null) {
            config = AppCalcManager.getInstance().getShopTipConfigModel();
        }
        tipConfig = config;
        // Cleared before resolveSelectedOption, which may fill it again with an existing custom
        // amount.
        customInput = "";
        selectedOption = resolveSelectedOption(config);
        // true:已经存在选项
        hasDefaultTipSelection = selectedOption != null;
        rebuildOptions();
        // Called after hasDefaultTipSelection is set, so the bottom row matches the new selection.
        updateSignatureState(!signatureView.isEmpty());
    }

    /**
     * 解析默认选中的选项
     *
     * @param config 小费配置
     * @return 选中的选项值，无则返回 null
     */
    private String resolveSelectedOption(TipConfigModel config) {
        if (config == null) {
            return null;
        }
        // A positive change total takes precedence over the user-specified amount; e.g. 0 and 250
        // give total 250, which preselects custom and seeds the keypad text.
        long total = config.getChangeTipTotalAmt() > 0
                ? config.getChangeTipTotalAmt()
                : config.getUserSpecifiedTipAmt();
        // 当前订单有顾客选择的小费金额
        if (total > 0) {
            customInput = StringHelp.formatMoneyFen(total);
            return OPTION_CUSTOM;
        }
        // Otherwise the stored tip value preselects a preset only if it is still in the list; e.g.
        // "15" against ["10","15","20"] returns "15", while "18" returns null.
        String splitTipData = config.getTipData();
        if (!TextUtils.isEmpty(splitTipData)
                && config.getTipDataList() != null
                // 检测list是否包含了之前的小费
                && config.getTipDataList().contains(splitTipData)) {
            return splitTipData;
        }
        return null;
    }

    /**
     * 重建小费选项布局并绑定点击事件：无小费、配置的小费档位、允许时的自定义选项。
     */
    private void rebuildOptions() {
        // All three are cleared together so that options always mirrors exactly the cards on
        // screen.
        optionGrid.removeAllViews();
        actionLayout.removeAllViews();
        options.clear();

        boolean allowCashChange = tipConfig != null && tipConfig.isAllowCashChange();
        if (tipConfig != null && tipConfig.isShowNoTip()) {
            // No-tip and custom cards go into actionLayout, which sits below the grid, so they
            // share one row under the preset cards.
            addTipActionOption(OPTION_NO_TIP, I18nUtils.getString(R.string.tip_no_tip));
        }
        if (tipConfig != null && tipConfig.getTipDataList() != null) {
            for (String tip : tipConfig.getTipDataList()) {
                // Percent mode titles a card "15%"; fixed mode parses the value as an amount, and
                // an unparsable value shows as 0 through parseLong.
                addTipOption(tip, tipConfig.isPercentMode() ? tip + "%" : StringHelp.formatSymbolMoneyFen(parseLong(tip)), true);
            }
        }

        // The custom card exists only when the config allows it.
        if (allowCashChange) {
            addTipActionOption(OPTION_CUSTOM, I18nUtils.getString(R.string.define));
        }
        updateOptionAmounts();
        // Highlighting matches selectedOption against each card value; a null selection leaves
        // every card unselected.
        updateOptionSelection();
    }

    /**
     * 添加小费档位选项
     *
     * @param value     小费选项值（百分比或金额）
     * @param title     标题
     * @param hasAmount 是否显示小费金额
     * @return TipOption
     */
    private TipOption addTipOption(String value, String title, boolean hasAmount) {
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(VERTICAL);
        card.setGravity(Gravity.CENTER);
        card.setPadding(dp(6f), dp(6f), dp(6f), dp(6f));
        card.setElevation(dp(5f));
        TextView titleTv = createTipText(title, false);
        titleTv.setTextSize(tipItemTitleTextSize());
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setMaxLines(1);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        card.addView(titleTv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView amountTv = null;
        if (hasAmount) {
            amountTv = createTipText("", false);
            amountTv.setTextSize(tipItemAmountTextSize());
            amountTv.setGravity(Gravity.CENTER);
            amountTv.setMaxLines(1);
            amountTv.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            amountParams.topMargin = dp(2f);
            card.addView(amountTv, amountParams);
        }

        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        // Zero width combined with column weight 1f lets GridLayout stretch cards to equal column
        // widths.
        params.width = 0;
        // 88dp when compact, otherwise 104dp.
        params.height = dp(tipItemCardHeight());
        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
        params.setMargins(dp(6f), dp(5f), dp(6f), dp(5f));
        optionGrid.addView(card, params);
        // amountTv is null when hasAmount is false, and updateOptionAmounts skips such options.
        TipOption option = new TipOption(value, card, amountTv);
        options.add(option);
        card.setOnClickListener(v -> onOptionSelected(option));
        return option;
    }

    /**
     * 添加动作类小费选项：
     * <ol>
     *     <li>无小费：发送空的小费数据</li>
     *     <li>自定义小费：用户可以自己定义小费</li>
     * </ol>
     *
     * @param value 值
     * @param title 名称
     * @return 一个完整小费
     */
    private TipOption addTipActionOption(String value, String title) {
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(VERTICAL);
        card.setGravity(Gravity.CENTER);
        card.setPadding(dp(6f), dp(6f), dp(6f), dp(6f));
        card.setElevation(dp(5f));
        TextView titleTv = createTipText(title, false);
        titleTv.setTextSize(tipItemTitleTextSize());
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setMaxLines(1);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        card.addView(titleTv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Action cards are 60% of a preset card's height, e.g. 104 × 0.6 = 62.4dp, or 52.8dp when
        // compact; weight 1 splits the row evenly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(tipItemCardHeight() * 0.6f), 1f);
        params.setMargins(dp(6f), dp(5f), dp(6f), dp(5f));
        actionLayout.addView(card, params);
        // No amount view, so these cards never show a computed amount.
        TipOption option = new TipOption(value, card, null);
        options.add(option);
        card.setOnClickListener(v -> onOptionSelected(option));
        return option;
    }

    private int tipItemCardHeight() {
        return compact ? 88 : 104;
    }

    /**
     * 顾客选择小费选项：自定义时弹出键盘，其他选项通知主屏所选小费。
     *
     * @param option 里面包含了小费选项值和视图
     */
    private void onOptionSelected(TipOption option) {
        // 不能免小费的情况下，先拦截
        if (OPTION_NO_TIP.equals(option.value) && tipConfig != null && !tipConfig.isShowNoTip()) {
            return;
        }
        // No-tip is refused once a tip amount has been paid, and the toast shows that amount as
        // the minimum.
        if (OPTION_NO_TIP.equals(option.value) && tipConfig != null && tipConfig.getPaidTipAmt() > 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.xiao_fei_jin_e_bu_neng_shao_yu)
                    + StringHelp.formatSymbolMoneyFen(tipConfig.getPaidTipAmt()));
            return;
        }
        // Selection is recorded and the signature cleared before branching, so any change of tip
        // discards an earlier signature.
        selectedOption = option.value;
        updateOptionSelection();
        signatureView.clear();
        // - 如果选中了自定义，就弹出小费键盘
        if (OPTION_CUSTOM.equals(option.value)) {
            XLog.d("[副屏小费] 进入自定义小费输入");
            // Nothing is posted yet; the amount goes out only after keypad confirmation.
            showKeyboard();
            return;
        }

        // Closes a keypad left open by an earlier custom choice, and through updateOrderData
        // restores the order totals.
        hideKeyboard();
        // - 选择的是无小费
        String tipData = OPTION_NO_TIP.equals(option.value) ? null : option.value;
        // 发消息把选择的小费告诉主屏
        XLog.d("[副屏小费] 选择小费选项 value=" + option.value + " tipData=" + tipData);
        // Preset choices send the value string with a zero amount; confirmCustomAmount uses the
        // same form with null tip data and an explicit amount.
        EventBusHelp.post(new PresentationTipMessage(
                104,
                tipData,
                0,
                // - 选择好了小费之后，立即告诉主屏是否需要使用签名
                !handSignatureEnabled));
    }

    /**
     * Builds a new drawable per card on each call, so every card reflects the current
     * selectedOption.
     */
    private void updateOptionSelection() {
        // - 选中之后的框里样式
        for (TipOption option : options) {
            boolean selected = option.value.equals(selectedOption);
            option.root.setBackground(createBackground(
                    selected ? TIP_CARD_SELECTED_BG_COLOR : Color.WHITE,
                    selected ? getResources().getColor(R.color.pst_receipt_blue) : getResources().getColor(R.color.line),
                    2,
                    TIP_CARD_RADIUS_DP));
        }
    }

    private void updateOptionAmounts() {
        // - 刷新各选项显示的小费金额
        for (TipOption option : options) {
            if (option.amountView == null) {
                continue;
            }
            option.amountView.setVisibility(VISIBLE);
            option.amountView.setText(StringHelp.formatSymbolMoneyFen(calculateOptionAmount(option.value)));
        }
    }

    /**
     * Percent mode multiplies before dividing to keep precision, and integer division truncates;
     * e.g. base 10000 at 15 gives 1500, and base 9999 at 15 gives 149985 / 100 = 1499. Fixed mode
     * returns the value itself, and a missing config gives 0.
     */
    private long calculateOptionAmount(String value) {
        if (tipConfig == null) {
            return 0L;
        }
        if (tipConfig.isPercentMode()) {
            return tipBaseAmount * parseLong(value) / 100;
        }
        return parseLong(value);
    }

    private long calculateTipBaseAmount(OrderDisCalcRspData order) {
        // Example with current 10800, wipe-zero 0, total tax 800, extra tax 300 and free-included
        // tax 0: the after-tax branch gives 10800 + 300 = 11100, and the other branch gives 10800
        // - (800 - 300) = 10300; a negative result clamps to 0.
        long base = order.getCurrentDisAmt() + order.getWipeZeroDisAmt();
        if (tipConfig != null && tipConfig.isAfterTaxBase()) {
            base += order.getTotalExtraTax();
            base -= order.getTotalFreeIncTaxAmt();
        } else {
            base -= order.getTotalTax() - order.getTotalExtraTax();
            base -= order.getTotalFreeIncTaxAmt();
        }
        return Math.max(0L, base);
    }

    /**
     * Stacks the amount display above the keypad, and the keypad takes the remaining height
     * through weight 1; the tag lets the constructor find the display afterwards.
     */
    private LinearLayout createKeyboard() {
        LinearLayout keyboardContainer = new LinearLayout(getContext());
        keyboardContainer.setOrientation(VERTICAL);

        TextView amountView = createText("", compact ? 16f : 20f, true);
        amountView.setTag("customAmount");
        amountView.setHint(I18nUtils.getString(R.string.tip_custom_amount_hint));
        amountView.setHintTextColor(Color.rgb(152, 169, 191));
        amountView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        amountView.setPadding(dp(12), 0, dp(12), 0);
        amountView.setBackground(createBackground(Color.WHITE, Color.rgb(195, 208, 225), 1, 6));
        keyboardContainer.addView(amountView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(compact ? 38f : 44f)));

        numKeyboardView = new NumKeyboardView(getContext());
        numKeyboardView.initView();
        // AMT input with a confirm key; pressing confirm reaches onKeyboardConfirm on
        // customKeyboardListener.
        numKeyboardView.getConfig().reset().setInputType(KeyboardConfig.TextInputType.AMT).setShowConfirm(true);
        numKeyboardView.setListenerTextView(amountView, customKeyboardListener);
        keyboardContainer.addView(numKeyboardView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        return keyboardContainer;
    }

    /**
     * Instance field initializers run before the constructor body, so this listener is already set
     * when the constructor calls createKeyboard.
     */
    private final OnKeyboardListener customKeyboardListener = new OnKeyboardListener() {
        @Override
        public void onKeyboardValueChange(TextView tv, String value) {
            // Each keystroke only updates the preview; validation and posting happen on confirm.
            customInput = value;
            updateCustomTipPreview();
        }

        @Override
        public void onKeyboardConfirm(String value) {
            customInput = value;
            updateCustomTipPreview();
            // The result is ignored here; on failure a toast has been shown and the keypad stays
            // open for correction.
            confirmCustomAmount();
        }
    };

    private boolean confirmCustomAmount() {
        // Checks run in order: a forced tip needs more than 0, then the amount must be at least
        // the paid tip, then at most a positive limit. E.g. 150 with paid 200 is rejected, 6000
        // with limit 5000 is rejected, and a null or 0 limit means no cap. With no config every
        // amount, including 0, is posted.
        long amount = TextUtils.isEmpty(customInput) ? 0L : StringHelp.yuanFormatFen(customInput);
        if (tipConfig != null) {
            if (tipConfig.isForceTip() && amount <= 0L) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.tip_selection_required));
                return false;
            }
            if (amount < tipConfig.getPaidTipAmt()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.xiao_fei_jin_e_bu_neng_shao_yu)
                        + StringHelp.formatSymbolMoneyFen(tipConfig.getPaidTipAmt()));
                return false;
            }
            Long tipLimit = tipConfig.getFeeAmtLimit();
            if (tipLimit != null && tipLimit > 0 && amount > tipLimit) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.xiao_fei_jin_e_bu_neng_chao_guo)
                        + StringHelp.formatSymbolMoneyFen(tipLimit.longValue()));
                return false;
            }
        }
        // Hiding first makes hideKeyboard's updateOrderData replace the local preview with the
        // order's own figures.
        hideKeyboard();
        XLog.d("[副屏小费] 确认自定义小费 customAmt=" + amount);
        EventBusHelp.post(new PresentationTipMessage(
                104,
                null,
                amount,
                !handSignatureEnabled));
        return true;
    }

    private void showKeyboard() {
        totalLayout.setVisibility(VISIBLE);
        keyboardLayout.setVisibility(VISIBLE);
        updateKeyboardLayoutMode(true);
        updateCustomAmountText();
        // Set every time the keypad opens, and the display is rebound so the listener writes into
        // customAmtTv.
        numKeyboardView.getConfig().setFirstInputClear(true);
        numKeyboardView.setListenerTextView(customAmtTv, customKeyboardListener);
        updateCustomTipPreview();
        // The keypad is now visible, so this hides the signature box and the rewrite button.
        updateSignatureState(!signatureView.isEmpty());
    }

    private void hideKeyboard() {
        keyboardLayout.setVisibility(GONE);
        updateKeyboardLayoutMode(false);
        totalLayout.setVisibility(VISIBLE);
        signatureContainer.setVisibility(handSignatureEnabled ? VISIBLE : GONE);
        updateSignatureState(!signatureView.isEmpty());
        // Reloading the order discards any custom preview shown in the totals.
        updateOrderData();
    }

    private void updateCustomTipPreview() {
        // Preview only: e.g. base 10000 with custom 1200 shows a total of 11200; a negative parse
        // clamps to 0.
        long customTip = TextUtils.isEmpty(customInput) ? 0L : Math.max(0, StringHelp.yuanFormatFen(customInput));
        setAmountText(tipAmtPartTv, customTip);
        setAmountText(totalAmtTv, baseAmount + customTip);
    }

    private void updateCustomAmountText() {
        if (customAmtTv == null) {
            return;
        }
        customAmtTv.setText(TextUtils.isEmpty(customInput) ? "" : customInput);
    }

    private void updateKeyboardLayoutMode(boolean focused) {
        // The cast holds because contentScroll was added to this LinearLayout with
        // LinearLayout.LayoutParams.
        LayoutParams scrollParams = (LayoutParams) contentScroll.getLayoutParams();
        scrollParams.height = focused ? 0 : LayoutParams.WRAP_CONTENT;
        scrollParams.weight = focused ? 1 : 0;
        contentScroll.setLayoutParams(scrollParams);
    }

    private void updateSignatureState(boolean signed) {
        boolean keyboardVisible = keyboardLayout.getVisibility() == VISIBLE;
        // The bottom row appears when hand signature is on or an option was preselected; otherwise
        // tapping a card posts the choice by itself.
        boolean showBottom = handSignatureEnabled || hasDefaultTipSelection;
        bottomLayout.setVisibility(showBottom ? VISIBLE : GONE);
        doneBtn.setVisibility(showBottom ? VISIBLE : GONE);
        signatureContainer.setVisibility(handSignatureEnabled && !keyboardVisible ? VISIBLE : GONE);
        signatureHintTv.setVisibility(signed ? GONE : VISIBLE);
        rewriteBtn.setVisibility(handSignatureEnabled && signed && !keyboardVisible ? VISIBLE : GONE);
        // Without hand signature the button is always enabled; with it, only after something is
        // signed.
        boolean enabled = !handSignatureEnabled || signed;
        doneBtn.setEnabled(enabled);
        doneBtn.setAlpha(enabled ? 1f : 0.45f);
        doneBtn.setText(I18nUtils.getString(handSignatureEnabled ? R.string.tip_signature_done : R.string.confirm));
        doneBtn.setTextColor(Color.WHITE);
        // The enabled path puts back the drawable, because the disabled path replaced it with a
        // flat grey background.
        if (enabled) {
            doneBtn.setBackgroundResource(R.drawable.pst_send_receipt_btn_bg);
            doneBtn.setBackgroundTintList(null);
        } else {
            doneBtn.setBackground(createBackground(Color.rgb(188, 201, 216), Color.TRANSPARENT, 0, 6));
        }
    }

    private void setAmountText(TextView textView, long fen) {
        textView.setText(StringHelp.formatSymbolMoneyFen(fen));
    }

    /**
     * leftDp is the only margin and spaces each part from the previous one; FlexWrap lets the
     * parts wrap onto extra lines on narrow screens.
     */
    private TextView addTotalPart(String text, float sp, boolean bold, int color, int leftDp) {
        TextView textView = createText(text, sp, bold);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(1);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(leftDp), 0, 0, 0);
        totalLayout.addView(textView, params);
        return textView;
    }

    private TextView createTipText(String text, boolean bold) {
        // The four-argument constructor applies presentation_tip_text_style as the default style
        // before the explicit color and gravity override it.
        TextView textView = new TextView(getContext(), null, 0, R.style.presentation_tip_text_style);
        textView.setText(text);
        textView.setTextColor(Color.rgb(43, 57, 78));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
        return textView;
    }

    private float tipActionTextSize() {
        return 24f;
    }

    /**
     * 22sp, two less than the 24sp button text.
     */
    private float tipAmountTextSize() {
        return tipActionTextSize() - 2;
    }

    private float tipItemTitleTextSize() {
        return 28f;
    }

    private float tipItemAmountTextSize() {
        return 20f;
    }

    private TextView createText(String text, float sp, boolean bold) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(sp);
        textView.setTextColor(Color.rgb(43, 57, 78));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
        return textView;
    }

    private Button createButton(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextSize(tipActionTextSize());
        button.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(4), 0, dp(4), 0);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        return button;
    }

    private GradientDrawable createBackground(int fillColor, int strokeColor, int strokeDp, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(dp(radiusDp));
        if (strokeDp > 0) {
            drawable.setStroke(dp(strokeDp), strokeColor);
        }
        return drawable;
    }

    /**
     * Any parse failure, including null, "abc" or "12.5", yields 0.
     */
    private long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0L;
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel; e.g. 12dp at density 2.625 is 31.5 + 0.5 = 32px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Ties an option value to its card view, plus the amount view for preset cards or null for
     * action cards.
     */
    private static class TipOption {
        final String value;
        final View root;
        final TextView amountView;

        TipOption(String value, View root, TextView amountView) {
            this.value = value;
            this.root = root;
            this.amountView = amountView;
        }
    }
}
