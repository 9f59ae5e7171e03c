/*
 * A member-discount dialog for an order. It lets the cashier pick points, member price, level,
 * activity, coupon and times-card discounts, and asks AppCalcManager to recalculate after every
 * change. Callers first call setMemberInfoModel or setAfterOrderInfo. initView then builds the
 * views, and 200 ms later updateData restores the last selection and runs the first query. Each
 * tap edits selectDiscountList, couponSelectMap or timeSelectMap, and updateItemModel then calls
 * updateDiscountSelect, which queries again and reloads those collections from the result. In
 * post-pay mode the pay buttons or a scanner read run goOrderConfirmOrder, then confirmOrder,
 * setOrderListener and orderGoPay, and the paid order reaches OnMemberPayListener through
 * notifyPaySuccess.
 */
package com.talvatia.pay.saas.dialog;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.MemberCouponDiscountAdapter;
import com.talvatia.pay.saas.adapter.MemberDiscountAdapter;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.calc.AppCalcUtils;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberBaseListModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnOrderChangeListener;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.manager.HeavyActionWork;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.model.MemberDisItemModel;
import com.talvatia.pay.saas.model.vipModels.PresentationVipInfoModel;
import com.talvatia.pay.saas.params.InputMemberQueryParams;
import com.talvatia.pay.saas.params.OrderGoPayParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.print.view.SwitchButton;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.MemberTopView;
import com.talvatia.pay.saas.views.TopMenuView;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.DisTimesCardInfo;
import com.talvatia.saas.order.client.data.OrderMemberDisData;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.member.MemberDisData;
import com.talvatia.saas.order.client.member.coupon.data.CouponDisDetailData;
import com.talvatia.saas.order.client.member.integral.IntegralDisData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardDisDetailData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 会员优惠
public class MemberOrderDialog extends BaseDialogFragment implements View.OnClickListener, MemberDiscountAdapter.OnMemberDisListener, OnScannerListener {

    Button submitBtn;
    Button cancelBtn;
    CheckBox printTicketCb;

    TextView disAmtTv;
    TextView couponTv;
    TextView memberErrorTv;
    RadioGroup couponRg;
    RadioButton useCouponRb;
    RadioButton useNotCouponRb;

    MemberTopView memberTopView;
    ListView memberDiscountListView;
    ListView couponListView;
    /**
     * When true, cancelling sends customerExit for the member, and on the first load updateData
     * may apply the shop's default discount type.
     */
    boolean isFromInput;
    /**
     * Set in loadLastDiscountList when the member-price result carries goods member points above
     * zero; while true, updateItemModel does not let primary type "04" sit alongside another type.
     */
    boolean isMemberPricePoint;

    MemberInfoModel memberInfoModel;
    /**
     * Latest engine result, replaced by every queryMemberDis call in updateDiscountSelect;
     * loadLastDiscountList falls back to AppCalcManager.getMemberDisData only while this is null.
     */
    OrderMemberDisData orderMemberDisData;
    OrderModel orderModel;
    String tableTermId;
    /**
     * Set only through setAfterOrderInfo; it switches initView to the pay layout and makes each
     * recalculation also recompute the payable amount.
     */
    boolean isMemberAfterPay = false;// 会员后置支付
    MemberDiscountAdapter memberDiscountAdapter;

    /**
     * The list object is handed to memberDiscountAdapter by reference, so updateDiscountSelect
     * clears and refills it in place and then calls notifyDataSetChanged.
     */
    List<MemberDisItemModel> disItemList = new ArrayList<>(8);
    /**
     * Not part of disItemList; its checked flag mirrors whether couponSelectMap is non-empty, and
     * it is passed to updateItemModel to trigger a recalculation.
     */
    MemberDisItemModel couponItemModel = new MemberDisItemModel("02", I18nUtils.getString(R.string.you_hui_quan_you_hui), "");    // 优惠券
    /**
     * The key "Time" sends updateItemModel into its times-card branch.
     */
    MemberDisItemModel timeItemModel = new MemberDisItemModel("Time", I18nUtils.getString(R.string.ci_ka_you_hui), "");    // 次卡

    MemberCouponDiscountAdapter couponDiscountAdapter;
    private OnMemberListener onMemberListener;
    private OnMemberPayListener onMemberPayListener;

    /**
     * Preference key for the quick-pay switch; memberAfterInit reads it with a default of true.
     */
    private static final String SP_KEY_QUICK_PAY = "member_order_quick_pay";

    public MemberOrderDialog() {
        // This dialog turns off the base dialog's keyboard handling.
        isCanKeyBoard = false;
    }

    /**
     * Rows of the coupon list; only updateCouponList in "use coupon" mode replaces it, and the
     * coupon item click indexes into it by position.
     */
    List<MemberBaseListModel> dataList = new ArrayList<>(8);

    /**
     * Primary and extra discount slots; updateItemModel keeps at most one type in each and copies
     * the non-null ones into selectDiscountList.
     */
    String discountType = null;
    String discountExtraType = null;

    /**
     * Discount type keys sent to queryMemberDis. It may hold null entries, because
     * loadLastDiscountList adds both slots from the result unchecked.
     */
    ArrayList<String> selectDiscountList = new ArrayList<>(5);// 当前的选择
    /**
     * Maps a merchant coupon id to how many of that coupon to use.
     */
    HashMap<Long, Long> couponSelectMap = new HashMap<>(5);// 优惠券选择
    /**
     * Maps a times-card id to the usage details chosen in OrderTimeCardDialog.
     */
    HashMap<Long, DisTimesCardInfo> timeSelectMap = new HashMap<>(5);// 次卡选择

    /**
     * integralDisData is refreshed from each query result and feeds the points row.
     */
    IntegralDisData integralDisData, maxIntegralDisData;

    /**
     * Starts true on each reload and turns false once any restored selected coupon has multiUse
     * other than "1"; onCouponClick then drops earlier coupons when a new one is added.
     */
    private boolean isCouponMulti = false;// 是否是优惠券可叠加的优惠券

    /**
     * Amount still due, taken from getOrderPayAmt after each post-pay recalculation; updatePayList
     * enables or disables the scan and balance buttons from it.
     */
    long waitPayAmt = 0L;
    /**
     * Both are rebuilt in loadLastDiscountList and shown in couponTv: the number of coupons
     * selected, and how many of those take effect. Each selected times card adds one to both.
     */
    int vaildCouponCount, selectCouponCount;
    View confirmLayout, payLayout;
    Button loginMemberBtn;
    View quickPayLayout;
    SwitchButton quickPaySwitch;
    Button memberPayBtn;
    Button scanPayBtn;
    Button cashPayBtn;
    Button otherPayBtn;

    PayTypeModel scanPayTypeModel;  // 扫码支付
    PayTypeModel cashPayTypeModel;  // 现金支付
    PayTypeModel otherPayTypeModel;   // 其它支付
    PayTypeModel balancePayTypeModel; // 余额支付
    List<PayTypeModel> payTypeList = new ArrayList<>();

    /**
     * Comes from setAfterOrderInfo or the last scanner read. goOrderConfirmOrder passes it on as
     * the pre-pay scan code, and orderGoPay clears it.
     */
    String lastBarCode;

    /**
     * Runs order confirmation and payment for the post-pay flow; its onOrderOver ends in
     * notifyPaySuccess.
     */
    HeavyActionWork heavyActionWork = new HeavyActionWork();

    /**
     * Uses views that only memberAfterInit looks up, so it must only run in post-pay mode; quick
     * pay hides the login button and shows the switch area.
     */
    void updateQuickPayView(boolean quickPay) {
        quickPayLayout.setVisibility(quickPay ? View.VISIBLE : View.GONE);
        loginMemberBtn.setVisibility(quickPay ? View.GONE : View.VISIBLE);
    }

    /**
     * Must be called before the dialog shows, because initView's delayed updateData reads these
     * fields.
     */
    public void setMemberInfoModel(boolean isFromInput, String tableTermId, MemberInfoModel memberInfoModel, OrderModel orderModel) {
        this.isFromInput = isFromInput;
        this.tableTermId = tableTermId;
        this.memberInfoModel = memberInfoModel;
        this.orderModel = orderModel;
        // Marks the next calc query as the member's first one; updateData clears the flag once a
        // default discount type is applied.
        if (isFromInput) {
            // 设置第一次查询
            AppCalcManager.getInstance().setFirstQueryMember(true);
        }
    }

    /**
     * 设置会员后置支付的信息
     *
     * @param barCode
     * @param memberInfoModel
     * @param orderModel
     */
    public void setAfterOrderInfo(String barCode, MemberInfoModel memberInfoModel, OrderModel orderModel) {
        // Post-pay entry point: it forces isFromInput, so cancelling also exits the member, and it
        // keeps the barcode for the pre-pay scan code.
        this.lastBarCode = barCode;
        this.memberInfoModel = memberInfoModel;
        this.orderModel = orderModel;
        this.isFromInput = true;
        this.isMemberAfterPay = true;
        AppCalcManager.getInstance().setFirstQueryMember(true);// 设置第一次查询
    }

    public void setOnMemberListener(OnMemberListener onMemberListener) {
        this.onMemberListener = onMemberListener;
    }

    public void setOnMemberPayListener(OnMemberPayListener onMemberPayListener) {
        this.onMemberPayListener = onMemberPayListener;
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_member_order_layout;
    }

    int hignColor;

    @Override
    protected void initView() {
        // Read before the adapters are built, because MemberCouponDiscountAdapter receives it in
        // its constructor and every highlighted span uses it.
        hignColor = getResources().getColor(R.color.amt_hign_color);
        topMenuView.setOnCloseListener(new TopMenuView.OnCloseListener() {
            @Override
            public void onTopMenuClose() {
                // Closing from the top menu is treated as cancel, so the member may be exited and
                // no selection is committed.
                memberDismiss(false);
            }
        });

        memberTopView = findViewById(R.id.memberTopView);
        memberErrorTv = findViewById(R.id.memberErrorTv);
        memberErrorTv.setText("");

        submitBtn = findViewById(R.id.submitBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        submitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        printTicketCb = findViewById(R.id.printTicketCb);
        // The checkbox starts from the shop's ticket setting; its state is saved with the order
        // after confirmOrder succeeds.
        printTicketCb.setChecked(SSAppConfig.getTicketConfig().isPrintPayOrderTicket());

        disAmtTv = findViewById(R.id.disAmtTv);
        couponTv = findViewById(R.id.couponTv);
        couponRg = findViewById(R.id.couponRg);

        useCouponRb = findViewById(R.id.useCouponRb);
        useNotCouponRb = findViewById(R.id.useNotCouponRb);

        useCouponRb.setOnClickListener(this);
        useNotCouponRb.setOnClickListener(this);

        memberDiscountListView = findViewById(R.id.memberDiscountListView);
        memberDiscountAdapter = new MemberDiscountAdapter(activity);
        memberDiscountAdapter.setOnMemberDisListener(this);
        memberDiscountListView.setAdapter(memberDiscountAdapter);
        // The adapter holds this same list object, so later in-place rebuilds show up after
        // notifyDataSetChanged.
        memberDiscountAdapter.setDataList(disItemList);

        confirmLayout = findViewById(R.id.confirmLayout);
        payLayout = findViewById(R.id.payLayout);

        couponListView = findViewById(R.id.couponListView);
        couponDiscountAdapter = new MemberCouponDiscountAdapter(activity, hignColor);
        couponListView.setAdapter(couponDiscountAdapter);

        // 会员信息刷新
        memberTopView.setListener(this::onMemberInfoUpdate);

        // The first load is posted 200 ms later rather than run directly; updateData returns early
        // if memberTopView or memberInfoModel is still null.
        memberTopView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateData(true);
            }
        }, 200);

        // 适配器点击事件
        memberDiscountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flipped flag only feeds updateItemModel; updateDiscountSelect then resets
                // every row's checked state from selectDiscountList, so a type the engine rejects
                // shows as unchecked.
                MemberDisItemModel model = disItemList.get(position);
                model.checked = !model.checked;
                updateItemModel(model);
            }
        });

        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps count only in "use coupon" mode; in the other mode the list shows rows
                // built with false and dataList is not refreshed, so positions may not match.
                if (!useCouponRb.isChecked()) {
                    return;
                }
                MemberBaseListModel model = dataList.get(position);
                // Type 2 rows are coupons and type 4 rows are times cards; any other row type is
                // ignored.
                if (model.type == 2) {
                    onCouponClick((CouponDisDetailData) model.model);
                } else if (model.type == 4) {
                    onTimeCardClick((TimesCardDisDetailData) model.model);
                }
            }
        });

        if (isMemberAfterPay) {
            memberAfterInit();
        } else {
            payLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 选中次卡优惠信息
     */
    private void onTimeCardClick(TimesCardDisDetailData model) {
        onInputNum(model);
    }

    /**
     * 选中优惠券数据
     *
     * @param model
     */
    private void onCouponClick(CouponDisDetailData model) {
        // Tapping a coupon that is already selected just deselects it.
        if (couponSelectMap.containsKey(model.getMchntCouponId())) {  // 优惠券包含
            couponSelectMap.remove(model.getMchntCouponId());
        } else {
            // Collects the selected coupons, in result order, so AppCalcUtils.isCanMulit can check
            // whether the tapped coupon stacks with them.
            List<CouponDisDetailData> checkList = new ArrayList<>(couponSelectMap.size());
            if (orderMemberDisData != null && orderMemberDisData.getCouponDisData() != null) {
                if (orderMemberDisData.getCouponDisData().getDetailList() != null) {
                    for (CouponDisDetailData couponDisDetailData : orderMemberDisData.getCouponDisData().getDetailList()) {
                        if (!couponSelectMap.containsKey(couponDisDetailData.getMchntCouponId())) {
                            continue;
                        }
                        checkList.add(couponDisDetailData);
                    }
                }
            }
            // 判断选中的券是否不满足 校检数据不满足 重新清空数据
            boolean isMulit = AppCalcUtils.isCanMulit(model, checkList);
            // The earlier coupons are kept only when the current selection is stackable and the
            // new coupon stacks with it; otherwise the new coupon replaces them all.
            if (!isCouponMulti || !isMulit) {
                couponSelectMap.clear();
            }
            // 第一次校检是可叠加券 是否当前这张券是可叠加券
            if (isMulit) {
                // A stackable coupon that can be used more than once opens the count dialog, which
                // puts the count itself, so this path returns before the default count of 1 is
                // stored.
                long maxCouponCount = AppCalcUtils.getCouponMaxCount(model);
                if (maxCouponCount > 1) {
                    onInputNum(model);
                    return;
                }
            }
            // 设置选中优惠券 数量
            couponSelectMap.put(model.getMchntCouponId(), 1L);
        }
        // The coupon flag follows the map size, and updateItemModel then requeries using the new
        // map.
        couponItemModel.checked = couponSelectMap.size() > 0;
        updateItemModel(couponItemModel);
    }

    /**
     * 会员后置支付初始化
     */
    private void memberAfterInit() {
        // Runs only from initView in post-pay mode; payTypeList is appended to rather than
        // replaced, which assumes a single run per view.
        memberPayBtn = findViewById(R.id.memberPayBtn);
        scanPayBtn = findViewById(R.id.scanPayBtn);
        cashPayBtn = findViewById(R.id.cashPayBtn);
        otherPayBtn = findViewById(R.id.otherPayBtn);
        loginMemberBtn = findViewById(R.id.loginMemberBtn);
        quickPayLayout = findViewById(R.id.quickPayLayout);
        quickPaySwitch = findViewById(R.id.quickPaySwitch);

        confirmLayout.setVisibility(View.GONE);
        payLayout.setVisibility(View.VISIBLE);

        memberPayBtn.setOnClickListener(this);
        scanPayBtn.setOnClickListener(this);
        cashPayBtn.setOnClickListener(this);
        otherPayBtn.setOnClickListener(this);
        loginMemberBtn.setOnClickListener(this);

        // Quick pay defaults to on; every toggle is saved to preferences and updates the layout
        // right away.
        boolean quickPay = SharedPreferencesUtil.get(SP_KEY_QUICK_PAY, true);
        quickPaySwitch.setChecked(quickPay);
        quickPaySwitch.setOnCheckedChangeListener((btn, check) -> {
            SharedPreferencesUtil.put(SP_KEY_QUICK_PAY, check);
            updateQuickPayView(check);
        });

        updateQuickPayView(quickPay);

        // 获取支付方式
        balancePayTypeModel = DataManager.getInstance().getMemberPayModel();
        // Only the list returned by getPayTypeList(false, false) is classified; the balance type
        // comes separately from getMemberPayModel.
        payTypeList.addAll(DataManager.getInstance().getPayTypeList(false, false));

        // When several types match, the last scan type and the last cash type win, but "other"
        // keeps the first match whose pay id is in the configured other-pay list.
        for (PayTypeModel model : payTypeList) {
            if (model.isScanPay()) {
                scanPayTypeModel = model;
            } else if (model.isCashPay()) {
                cashPayTypeModel = model;
            } else {
                if (otherPayTypeModel == null) {
                    if (SSAppConfig.getGeneralConfig().getOtherPayList().contains(model.getPayId())) {
                        otherPayTypeModel = model;
                    }
                }
            }
        }

        if (otherPayTypeModel != null) {
            otherPayBtn.setText(otherPayTypeModel.getPayName());
        } else {
            otherPayBtn.setVisibility(View.GONE);
        }

        // 订单完成回调
        heavyActionWork.setOnOrderChangeListener(new OnOrderChangeListener() {
            @Override
            public void onOrderOver(OrderModel orderModel) {
                // Completion reported by HeavyActionWork; the OrderManager listener from
                // setOrderListener also calls notifyPaySuccess.
                notifyPaySuccess(orderModel);
            }

            @Override
            public void onOrderChange(OrderModel orderModel) {
            }
        });

        // Scanner reads go to onScannerResult only after this call; dismiss resets the listener,
        // and onListenerScan registers it again after a scan dialog.
        InputScannerManager.getInstance().setOnScannerListener(this);

        // 支付区域内的按钮统一点击处理
        ViewGroup payGroup = (ViewGroup) payLayout;
        // Every Button that is a direct child of payLayout is routed to onClick; buttons nested
        // deeper keep only the listeners set above.
        for (int i = 0; i < payGroup.getChildCount(); i++) {
            View child = payGroup.getChildAt(i);
            if (child instanceof Button) {
                child.setOnClickListener(this);
            }
        }

        // Sets the button states once from the current waitPayAmt; updateDiscountSelect calls it
        // again after each recalculation.
        updatePayList();
    }

    // 扫码结果
    @Override
    public void onScannerResult(String barCode) {
        // Empty reads are ignored, and so is any read while the quick-pay switch is off.
        if (TextUtils.isEmpty(barCode)) {
            return;
        }

        if (!quickPaySwitch.isChecked()) {
            return;
        }
        // 判断当前可以 用什么方式去支付
        this.lastBarCode = barCode;
        // Quick pay only uses the scan pay type; without one the barcode is still stored but no
        // order is placed.
        PayTypeModel model = null;
        if (scanPayTypeModel != null) {
            model = scanPayTypeModel;
        } else {
            return;
        }
        goOrderConfirmOrder(model);
    }

    private void updatePayList() {

        // When nothing is due, both scan and balance pay are disabled; cash and other pay are
        // never toggled here.
        if (waitPayAmt <= 0) {
            scanPayBtn.setEnabled(false);
            memberPayBtn.setEnabled(false);
        } else {
            scanPayBtn.setEnabled(true);
            // Balance pay is enabled only when the balance covers the whole amount, e.g. a balance
            // of 5000 against 5200 due leaves it disabled.
            memberPayBtn.setEnabled(memberInfoModel.getBalance() >= waitPayAmt);
        }
    }

    /**
     * 选中优惠券
     */
    private void onInputNum(CouponDisDetailData model) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        // The coupon's maximum usable count caps the keyboard, and the dialog starts at "1".
        long maxCouponCount = AppCalcUtils.getCouponMaxCount(model);

        KeyboardConfig keyboardConfig = new KeyboardConfig();
        keyboardConfig.setMaxValue(maxCouponCount + "");
        keyboardConfig.setInputType(KeyboardConfig.TextInputType.INT);

        InputNumDialog inputNumDialog = new InputNumDialog(I18nUtils.getString(R.string.qing_shu_ru_you_hui_quan_zhang_shu), keyboardConfig, "1",
                new OnKeyboardListener() {
                    @Override
                    public void onKeyboardConfirm(String value) {
                        super.onKeyboardConfirm(value);
                        // Counts below 1 are refused with a toast and the selection stays as it
                        // was.
                        long couponCount = StringHelp.stringToLong(value);
                        if (couponCount < 1) {
                            toast(I18nUtils.getString(R.string.qing_shu_ru_zheng_que_de_you_hui_quan_zhang_shu));
                            return;
                        }

                        // Confirming replaces any earlier count for this coupon, then the coupon
                        // item is recalculated.
                        couponSelectMap.put(model.getMchntCouponId(), couponCount);
                        couponItemModel.checked = couponSelectMap.size() > 0;
                        updateItemModel(couponItemModel);
                    }
                });

        inputNumDialog.show(activity);
    }

    /**
     * 选中次卡
     *
     * @param model
     */
    private void onInputNum(TimesCardDisDetailData model) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        // Tapping a card that is already selected removes it at once, without opening the dialog.
        if (timeSelectMap.containsKey(model.getTimesCardId())) {
            timeSelectMap.remove(model.getTimesCardId());
            timeItemModel.checked = timeSelectMap.size() > 0;
            updateItemModel(timeItemModel);
            return;
        }

        // The callback does not check isCancel: a usage count of zero or less removes the card,
        // and any other count stores the returned details.
        OrderTimeCardDialog timeCardDialog = new OrderTimeCardDialog(memberInfoModel, model, new Callback<DisTimesCardInfo>() {
            @Override
            public void onCallback(boolean isCancel, String msg, DisTimesCardInfo data) {
                // 次卡使用次数
                if (data.getRequireTimes() <= 0) {
                    timeSelectMap.remove(data.getTimesCardId());
                } else {
                    timeSelectMap.put(data.getTimesCardId(), data);
                }
                timeItemModel.checked = timeSelectMap.size() > 0;
                updateItemModel(timeItemModel);
            }
        });

        timeCardDialog.show();
    }

    /**
     * 刷新数据
     */
    private void updateData(boolean isFirst) {
        // Guards the delayed first call and member refreshes before the view or member exists.
        if (memberTopView == null) {
            return;
        }

        if (memberInfoModel == null) {
            return;
        }

        // The member's notice text is shown only for a Chinese locale; otherwise the error line is
        // hidden.
        if (!TextUtils.isEmpty(memberInfoModel.getNoticeMsg()) && I18nUtils.isChineseLocale()) {
            memberErrorTv.setVisibility(View.VISIBLE);
            memberErrorTv.setText(memberInfoModel.getNoticeMsg());
        } else {
            memberErrorTv.setVisibility(View.GONE);
        }

        memberTopView.setMemberInfoModel(memberInfoModel, true);
        // Each refresh returns the coupon panel to "use coupon" mode before the list is rebuilt.
        useCouponRb.setChecked(true);

        // Restores the selection from the last result first, so a default discount type applied
        // next takes precedence over it.
        loadLastDiscountList();

        // Only the first load of a member entered by input applies the shop's default type, and
        // only if one is configured; the first-query flag is then cleared.
        if (isFirst) {
            if (isFromInput) {
                if (!TextUtils.isEmpty(SSAppConfig.getShopConfig().getDefaultMemberDisType())) {// 使用默认的配置选择优惠方式
                    AppCalcManager.getInstance().useDefaultDisType(selectDiscountList);

                    AppCalcManager.getInstance().setFirstQueryMember(false);
                }
            }
        }

        // In post-pay mode with multiple member prices, and not in desk mode, the member is pushed
        // into the calc manager and level prices are updated before the discount query.
        if (isMemberAfterPay && LMAppConfig.isMoreMemberPrice) {
            if (!LMAppConfig.isDeskBusi) {
                AppCalcManager.getInstance().setMemberInfoModel(memberInfoModel);
                AppCalcManager.getInstance().updateMemberLevelPrice();
            }
        }

        // The query has to run before the coupon list is built, because updateCouponList reads the
        // orderMemberDisData it refreshes.
        updateDiscountSelect();
        updateCouponList();
    }

    /**
     * 更新仅优惠券和不优惠券的切换
     */
    private void updateCouponList() {
        // Which radio is checked decides whether the list rows can be selected; other ids leave
        // the list unchanged.
        int checkedId = couponRg.getCheckedRadioButtonId();
        switch (checkedId) {
            case R.id.useCouponRb:
                // Only this branch refreshes dataList, which the coupon item click relies on.
                dataList = AppCalcUtils.getMemberCouponList(true, orderMemberDisData);
                couponDiscountAdapter.setCanSelect(true);
                couponDiscountAdapter.setList(dataList);
                break;
            case R.id.useNotCouponRb:
                couponDiscountAdapter.setCanSelect(false);
                couponDiscountAdapter.setList(AppCalcUtils.getMemberCouponList(false, orderMemberDisData));
                break;
        }
    }

    /**
     * 更新优惠信息
     */
    private void updateItemModel(MemberDisItemModel model) {
        String type = model.key;
        // Any times-card change, checked or not, replaces the selection with "00" in both slots,
        // i.e. selectDiscountList becomes ["00", "00"]; coupon and times-card maps are kept.
        if ("Time".equals(model.key)) { // 次卡优惠
            selectDiscountList.clear();
            discountExtraType = "00";
            discountType = "00";

            selectDiscountList.add("00");
            selectDiscountList.add(discountExtraType);
        } else { // 其它优惠

            // 一个优惠的情况
            if (model.checked && memberInfoModel.isOneDiscount()) {
                // For members limited to one discount, checking any item first clears both slots,
                // so only the new type remains.
                discountType = null;
                discountExtraType = null;
            }

            // For a primary type: if the primary slot held an extra-list type, it moves to the
            // extra slot; the primary slot becomes this type, or null when unchecked; an extra
            // slot holding a primary-list type is dropped.
            if (DataConstants.DiscountType.discountTypeList.contains(type)) {
                if (model.checked && DataConstants.DiscountType.discountTypeExtraList.contains(discountType)) {
                    discountExtraType = discountType;
                }
                discountType = model.checked ? type : null;

                if (DataConstants.DiscountType.discountTypeList.contains(discountExtraType)) {
                    discountExtraType = null;
                }
                // 会员价积分优惠互斥
                if (isMemberPricePoint) {
                    // With member-price points active, choosing "04" as primary clears the extra
                    // slot.
                    if ("04".equals(discountType)) {
                        discountExtraType = null;
                    }
                }
            }


            // For an extra-list type the extra slot takes it, or null when unchecked, and a
            // primary slot holding an extra-list type is cleared; "04" is removed from primary
            // under member-price points.
            if (DataConstants.DiscountType.discountTypeExtraList.contains(type)) {
                discountExtraType = model.checked ? type : null;

                if (DataConstants.DiscountType.discountTypeExtraList.contains(discountType)) {
                    discountType = null;
                }
                if (isMemberPricePoint) {
                    if ("04".equals(discountType)) {
                        discountType = null;
                    }
                }
            }

            // Any non-times-card change drops all selected times cards before the slots are copied
            // into the list.
            timeSelectMap.clear();
            selectDiscountList.clear();
            if (discountType != null) {
                selectDiscountList.add(discountType);
            }
            if (discountExtraType != null) {
                selectDiscountList.add(discountExtraType);
            }
        }
        updateDiscountSelect();
        updateCouponList();
    }

    /**
     * 加载上一次的优惠状态
     */
    private void loadLastDiscountList() {
        // Also runs after every query, so the maps and counters always reflect what the engine
        // accepted rather than what was tapped.
        selectDiscountList.clear();
        couponSelectMap.clear();
        timeSelectMap.clear();
        vaildCouponCount = 0;
        selectCouponCount = 0;

        int canCouponCount = 0;
        // The calc manager's stored result is only used before this dialog has a result of its
        // own.
        if (orderMemberDisData == null) {
            orderMemberDisData = AppCalcManager.getInstance().getMemberDisData();
        }

        if (orderMemberDisData != null) {
            // The slots are seeded from the result so that updateItemModel's next toggle starts
            // from the engine's state.
            discountType = orderMemberDisData.getDiscountType();
            discountExtraType = orderMemberDisData.getDiscountTypeExtra();

            selectDiscountList.add(orderMemberDisData.getDiscountType());
            selectDiscountList.add(orderMemberDisData.getDiscountTypeExtra());

            // The member-price points check can only be true when the result includes member
            // discount data.
            isMemberPricePoint = orderMemberDisData.getMemberDisData() != null && orderMemberDisData.getMemberDisData().getGoodsMemberPoints() > 0;

            // Assume coupons stack until a selected coupon without multiUse "1" turns up below.
            isCouponMulti = true;

            // Detail rows are read only when AppCalcUtils.isCouponVaild accepts the coupon data.
            if (AppCalcUtils.isCouponVaild(orderMemberDisData.getCouponDisData())) {
                for (CouponDisDetailData model : orderMemberDisData.getCouponDisData().getDetailList()) {
                    // Every valid coupon's totalSum counts toward the available total shown in the
                    // top view, selected or not.
                    canCouponCount += model.getTotalSum();   // 可使用总数
                    // Only rows flagged hasSelected "1" with a required count of at least 1 are
                    // restored; e.g. required 2 and disSum 1 add 2 to the selected count and 1 to
                    // the effective count.
                    if ("1".equals(model.getHasSelected())) {
                        if (model.getRequireCouponSum() >= 1) {
                            couponSelectMap.put(model.getMchntCouponId(), model.getRequireCouponSum());
                            selectCouponCount += model.getRequireCouponSum();
                            vaildCouponCount += model.getDisSum();

                            if (!"1".equals(model.getMultiUse())) {
                                isCouponMulti = false;
                            }
                        }
                    }
                }
            }

            // 选中所有次卡
            timeSelectMap.putAll(AppCalcUtils.parseTimeCardData(false, orderMemberDisData.getTimesCardDisData()));

            // Each restored times card counts once toward both the selected and the effective
            // totals.
            for (DisTimesCardInfo model : timeSelectMap.values()) {
                selectCouponCount += 1;
                vaildCouponCount += 1;
            }
        }

        // The coupon and times-card flags are derived from the restored maps, not from earlier
        // taps.
        couponItemModel.checked = couponSelectMap.size() > 0;
        timeItemModel.checked = timeSelectMap.size() > 0;
        memberTopView.setCanCouponCount(canCouponCount);
    }

    /**
     * 更新折扣数据信息
     */
    private void updateDiscountSelect() {

        // The list is cleared before the query; if the query returns null it stays empty and the
        // adapter shows no rows.
        disItemList.clear();

        // Sends the current slots, coupon counts and times cards; the returned data replaces
        // orderMemberDisData for everything below.
        orderMemberDisData = AppCalcManager.getInstance().queryMemberDis(isMemberAfterPay, memberInfoModel, selectDiscountList, couponSelectMap, timeSelectMap, orderModel);

        if (orderMemberDisData != null) {
            MemberDisData disData = orderMemberDisData.getMemberDisData();

            SpannableStringBuilder sbmemberIntHint = new SpannableStringBuilder();

            sbmemberIntHint.append(StringHelp.formatSymbolMoneyFen(disData.getMemberPriceDisAmt()), new ForegroundColorSpan(hignColor), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The member-price row ("04") gets a points suffix in its title and hint when goods
            // carry member points.
            boolean isPoint = disData.getGoodsMemberPoints() > 0;

            if (isPoint) {
                sbmemberIntHint
                        .append(" ")
                        .append(disData.getGoodsMemberPoints() + "", new ForegroundColorSpan(hignColor), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                        .append(I18nUtils.getString(R.string.ji_fen_10));
            }
            disItemList.add(new MemberDisItemModel("04", I18nUtils.getString(R.string.hui_yuan_jia_you_hui) + (isPoint ? I18nUtils.getString(R.string.hji_fen_you_hui) : ""), sbmemberIntHint));

            SpannableStringBuilder sbmemberLevelHint = new SpannableStringBuilder();
            sbmemberLevelHint.append(StringHelp.formatSymbolMoneyFen(disData.getMemberLevelDisAmt()), new ForegroundColorSpan(hignColor), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Rows "03" and "05" show the level and activity discount amounts, formatted from fen.
            disItemList.add(new MemberDisItemModel("03", I18nUtils.getString(R.string.hui_yuan_deng_ji_you_hui), sbmemberLevelHint));


            SpannableStringBuilder sbmemberDataHint = new SpannableStringBuilder();
            sbmemberDataHint.append(StringHelp.formatSymbolMoneyFen(disData.getMemberDayDisAmt()), new ForegroundColorSpan(hignColor), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            disItemList.add(new MemberDisItemModel("05", I18nUtils.getString(R.string.hui_yuan_huo_dong_you_hui), sbmemberDataHint));

            // The points row ("01") shows the money value of the usable points and a hint with the
            // point count.
            integralDisData = orderMemberDisData.getIntegralDisData();

            SpannableStringBuilder sbintegralTitle = new SpannableStringBuilder();

            sbintegralTitle.append(StringHelp.formatSymbolMoneyFen(integralDisData.getIntegralDisAmt()), new ForegroundColorSpan(hignColor), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder sbintegralHint = new SpannableStringBuilder();
            sbintegralHint
                    .append(I18nUtils.getString(R.string.ben_ci_ke_yong_ji_fen));

            StringHelp.hignStr(sbintegralHint, integralDisData.getIntegralDisItg() + "", hignColor, -1, true);

            sbintegralHint.append(I18nUtils.getString(R.string.ji_fen_ke_dui_huan_wei))
                    .append(StringHelp.formatSymbolMoneyFen(integralDisData.getIntegralDisAmt()), new ForegroundColorSpan(hignColor), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);


            MemberDisItemModel itgModel = new MemberDisItemModel("01", I18nUtils.getString(R.string.ji_fen_di_kou), sbintegralTitle, sbintegralHint);
            // The points count can be edited only when more than one point is usable and it is
            // worth more than zero; the keyboard is then capped at the member's total points.
            if (integralDisData.getIntegralDisItg() > 1 && integralDisData.getIntegralDisAmt() > 0) {
                itgModel.edit = true;

                itgModel.hint = I18nUtils.getString(R.string.xiu_gai_ji_fen_shu_liang);
                itgModel.disValue = integralDisData.getIntegralDisItg();
                itgModel.maxValue = memberInfoModel.getTotalPoint() + "";
            }

            disItemList.add(itgModel);
        }

        // Reloads the selection from the new result so the checkboxes and coupon counts match what
        // the engine applied.
        loadLastDiscountList();

        // 根据当前的model 修改选择项
        for (MemberDisItemModel model : disItemList) {
            // Each row is checked exactly when its key is in selectDiscountList, which overrides
            // the flip made in the item click.
            model.checked = selectDiscountList.contains(model.key);
        }
        memberDiscountAdapter.notifyDataSetChanged();

        SpannableStringBuilder couponStr = new SpannableStringBuilder();
        // With no coupons selected the builder stays empty, so the coupon text is cleared.
        if (selectCouponCount > 0) {
            couponStr
                    .append(I18nUtils.getString(R.string.yi_xuan_ze_b));

            StringHelp.hignStr(couponStr, selectCouponCount + "", hignColor);

            couponStr
                    .append(I18nUtils.getString(R.string.zhang_you_hui_quan));

            couponStr
                    .append(" , ");

            StringHelp.hignStr(couponStr, vaildCouponCount + "", hignColor);

            couponStr
                    .append(I18nUtils.getString(R.string.yi_sheng_xiao));
        }

        couponTv.setText(couponStr);

        SpannableStringBuilder disAmtStr = new SpannableStringBuilder();

        // In post-pay mode the discount type is locked and the whole order is recalculated, so
        // waitPayAmt and the totals come from the fresh order calculation.
        if (isMemberAfterPay) {// 如果是支付页
            AppCalcManager.getInstance().setLockMemberDiscountType(true);// 锁定当前优惠方式
            AppCalcManager.getInstance().orderCalc(memberInfoModel, orderModel, false);// 将会员优惠重新计算 将数据传递到主页面
            OrderDisCalcRspData orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();// 从主页面传递过来的数据

            waitPayAmt = orderDisCalcRspData.getOrderPayAmt();

            updatePayList();

            disAmtTv.setTextSize(14);
            disAmtStr.append(I18nUtils.getString(R.string.yuan_dan_jin_e_b));
            StringHelp.hignStr(disAmtStr, StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getOrderTotalAmt()), hignColor);

            // The member discount line adds the member amount and the points amount and is shown
            // only when the sum is above zero.
            long memberAmt = AppCalcManager.getInstance().getTotalMemberAmt() + AppCalcManager.getInstance().getTotalPointAmt();
            if (memberAmt > 0) {
                disAmtStr.append(I18nUtils.getString(R.string.dhui_yuan_you_hui_b));
                StringHelp.hignStr(disAmtStr, StringHelp.formatSymbolMoneyFen(memberAmt), hignColor);
            }

            // Whole-order discount and wipe-zero amount are combined into one line, shown only
            // when positive.
            long wholeAmt = orderDisCalcRspData.getWholeOrderDisData().getWholeOrderDisAmt() + orderDisCalcRspData.getWipeZeroDisAmt();

            if (wholeAmt > 0) {
                disAmtStr.append(I18nUtils.getString(R.string.dzheng_dan_you_hui_b));
                StringHelp.hignStr(disAmtStr, StringHelp.formatSymbolMoneyFen(wholeAmt), hignColor);
            }

            // The remaining amount due is highlighted last, at size 22.
            disAmtStr.append(I18nUtils.getString(R.string.dsheng_yu_dai_zhi_fu_b));
            StringHelp.hignStr(disAmtStr, StringHelp.formatSymbolMoneyFen(waitPayAmt), hignColor, 22);
        } else {
            // Outside post-pay mode only the combined member and points discount is shown.
            disAmtStr.append(I18nUtils.getString(R.string.ben_ci_you_hui_b));
            StringHelp.hignStr(disAmtStr, StringHelp.formatSymbolMoneyFen(AppCalcManager.getInstance().getTotalMemberAmt() + AppCalcManager.getInstance().getTotalPointAmt()), hignColor);
        }

        disAmtTv.setText(disAmtStr);
    }


    @Override
    public void onClick(View v) {
        // Taps closer together than ClickUtils allows are dropped, which also prevents placing the
        // order twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.cancelBtn:
            // The exit-customer button takes the same cancel path as the cancel button.
            case R.id.exitCustomerBtn:
                memberDismiss(false);
                break;
            case R.id.loginMemberBtn:
                loginMember();
                break;

            case R.id.memberPayBtn:
                // Each pay button passes its stored type, which may be null; goOrderConfirmOrder
                // returns early when HeavyActionWork.checkPayType rejects it.
                goOrderConfirmOrder(balancePayTypeModel);
                break;
            case R.id.cashPayBtn:
                goOrderConfirmOrder(cashPayTypeModel);
                break;
            case R.id.chargePayBtn:
                // Starts a recharge from the member header.
                memberTopView.callRechange();
                break;
            case R.id.otherPayBtn:
                goOrderConfirmOrder(otherPayTypeModel);
                break;
            case R.id.scanPayBtn:
                goOrderConfirmOrder(scanPayTypeModel);
                break;


            case R.id.submitBtn:
                // Submit commits the current selection through memberDismiss(true).
                memberDismiss(true);
                break;
            case R.id.useCouponRb:
            case R.id.useNotCouponRb:
                // Switching coupon mode only rebuilds the list and does not query again.
                updateCouponList();
                break;
        }
    }

    private void loginMember() {
        // 查询优惠信息
        AppCalcManager.getInstance().setLockMemberDiscountType(true);// 锁定选择

        // Commits the current selection like submit, but closes through dismiss rather than
        // memberDismiss, so neither onPayDismiss nor onMemberDisAmtChange fires.
        AppCalcManager.getInstance().queryMemberDis(true, memberInfoModel, selectDiscountList, couponSelectMap, timeSelectMap, orderModel);

        if (onMemberPayListener != null) {
            onMemberPayListener.onMemberLogin(memberInfoModel);
        }

        // Closing after onMemberLogin lets the listener continue with the logged-in member.
        dismiss();
    }

    /**
     * @param isCanChange:true 会员优惠计算、false 取消 退会员或者取消
     */
    private void memberDismiss(boolean isCanChange) {

        // The discount type is locked on both the commit and the cancel path.
        AppCalcManager.getInstance().setLockMemberDiscountType(true);

        if (isCanChange) {
            // 查询优惠信息
            AppCalcManager.getInstance().queryMemberDis(true, memberInfoModel, selectDiscountList, couponSelectMap, timeSelectMap, orderModel);
        } else {
            if (isFromInput && memberInfoModel != null) {
                // 通知发送一个取消会员请求
                DataManager.getInstance().customerExit(false, false, orderModel, memberInfoModel, null);
                // The member is cleared after the exit request, so onMemberDisAmtChange below
                // receives null.
                memberInfoModel = null;
            }

            // Cancelling a post-pay flow clears member data from the calc manager and recalculates
            // the order without a member.
            if (isMemberAfterPay) {
                AppCalcManager.getInstance().setMemberInfoModel(null);// 取消会员信息
                AppCalcManager.getInstance().resetMemberData();
                AppCalcManager.getInstance().orderCalc(orderModel);// 重新计算一次 金额
            }
        }
        // On commit this carries the current member, and after a cancel it carries null if the
        // member was exited.
        if (onMemberListener != null) {
            onMemberListener.onMemberDisAmtChange(memberInfoModel);
        }

        if (onMemberPayListener != null) {
            onMemberPayListener.onPayDismiss();
        }

        dismiss();
    }

    /**
     * 刷新会员信息
     */
    public void onMemberInfoUpdate() {
        InputMemberQueryParams inputMemberQueryGoodsRequest = new InputMemberQueryParams(memberInfoModel);
        // The refresh query is marked as a pay-order query and goes through queryCustomerMultiPay.
        inputMemberQueryGoodsRequest.isPayOrder = true;

        DataManager.getInstance().queryCustomerMultiPay(inputMemberQueryGoodsRequest, new OnDataListener<List<MemberInfoModel>>() {
            @Override
            public void callBack(HttpStatus<List<MemberInfoModel>> result) {
                queryReuslt(result);
            }
        });
    }

    private void queryReuslt(HttpStatus<List<MemberInfoModel>> result) {
        if (!result.success) {
            AppInfoUtils.toast(result.msg);
            return;
        }

        // An empty result keeps the current member and only shows a toast.
        if (result.obj.size() == 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_cha_xun_dao_yong_hu_xin_xi_i));
            return;
        }

        // Only the first returned member is used.
        memberInfoModel = result.obj.get(0);

        // The refreshed member is posted to the secondary display.
        EventBusHelp.post(new ModelMessage(MessageType.PRESENTATION_VIP_INFO_SHOW,
                new PresentationVipInfoModel(memberInfoModel)));// 副屏显示更新

        // Passes false so the default discount type is not applied again on a refresh.
        updateData(false);
    }


    /**
     * 请求下单操作
     */
    private void goOrderConfirmOrder(PayTypeModel payTypeModel) {
        if (!HeavyActionWork.checkPayType(payTypeModel)) {
            return;
        }

        // Uses the calc manager's last order calculation, which updateDiscountSelect refreshes in
        // post-pay mode.
        OrderDisCalcRspData orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();

        // 显示加载框
        ActivityManager.getInstance().showDialog();

        OrderParams params = new OrderParams();
        params.setMealCode(orderModel.getMealCode());
        params.setTableTalvatiaId(orderModel.getTableTalvatiaId());
        params.setTableTermName(orderModel.getTableTermName());
        params.setGuestsCount(orderModel.getGuestsCount());

        // 计算 是否是部分支付->次卡支付  首先判断订单金额大于0  而且 有次卡数据
        boolean isPartPay = false;
        // With valid times-card data and an amount due, that whole amount becomes the part payment
        // and shouldPayAmt is 0; otherwise it is sent as cash received. E.g. 3000 due with cards
        // gives part 3000 and should 0, and without cards gives cash received 3000 and should
        // 3000.
        long partPayAmt = 0L;

        if (orderDisCalcRspData.getOrderPayAmt() > 0 && AppCalcUtils.isTimeCardVaild(orderDisCalcRspData.getTimesCardDisData())) {
            isPartPay = true;
            partPayAmt = orderDisCalcRspData.getOrderPayAmt();
            params.setPartPay("1");
        } else {// 全额支付
            params.setCashReceivedAmt(orderDisCalcRspData.getOrderPayAmt());
        }

        long shouldPayAmt = orderDisCalcRspData.getOrderPayAmt() - partPayAmt;
        // Negative results are clamped to 0.
        params.setShouldPayAmt(shouldPayAmt > 0 ? shouldPayAmt : 0);
        params.setPartPayAmt(partPayAmt);
        params.setPayType(payTypeModel.getPayId());

        if (orderModel != null) {
            params.setOrderChange(CartHelps.isLightOrderChange(orderModel, orderDisCalcRspData));
        }

        // The pending barcode becomes the pre-pay scan code; it is withdrawn when balance pay is
        // unavailable and StringHelp.isFyPayQrCode accepts the code.
        PayQueryManager.getInstance().setPrePayScanCode(lastBarCode);

        if (!memberPayBtn.isEnabled()) {// 会员余额支付不可用
            if (StringHelp.isFyPayQrCode(lastBarCode)) {
                PayQueryManager.getInstance().setPrePayScanCode(null);
            }
        }

        XLog.i(TAG + " 会员后置发起支付 orderModel=" + orderModel + " payTypeModel=" + payTypeModel);
        // The order is created first; payment only starts in the success callback.
        heavyActionWork.confirmOrder(isPartPay, payTypeModel, memberInfoModel, null, null, orderModel, params, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> result) {

                // 失败
                if (!result.success) {
                    ActivityManager.getInstance().dismissDialog();
                    // Code "120005" is shown as a plain alert and every other failure goes to the
                    // shared HTTP error handler; the loading dialog is closed on failure.
                    if ("120005".equals(result.code)) {
                        DialogUtils.showAlert(activity, result.msg, null);
                    } else {
                        ActivityManager.getInstance().handleHttpError(result);
                    }
                    return;
                }

                // The server's order replaces the local one, since setOrderListener and orderGoPay
                // read its order numbers.
                orderModel = result.obj;

                // The print-ticket checkbox decides the order's print state before payment.
                OrderManager.getInstance().saveOrderPrintState(orderModel, false, printTicketCb.isChecked());

                // 设置监听
                setOrderListener();

                // 去支付
                orderGoPay(params, payTypeModel);
            }
        });
    }

    /**
     * 设置订单支付结果监听
     */
    public void setOrderListener() {
        // Only results for this order's numbers are passed on; they are posted to the UI thread,
        // and nothing happens once payLayout is null.
        OrderManager.getInstance().setListenerOrderId(orderModel.getOrderNoStr(), orderModel.getThirdOrderNo());
        OrderManager.getInstance().setOnOrderListener(new OrderManager.OnOrderListener() {
            @Override
            public void onOrderInfo(OrderModel model) {
                if (payLayout == null) {
                    return;
                }
                payLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyPaySuccess(model);
                    }
                });

            }
        });
    }

    @Override
    public void dismiss() {
        // 会员后置支付时解绑扫码和订单监听
        if (isMemberAfterPay) {
            // Releases the scanner and order listeners that only post-pay mode registers.
            InputScannerManager.getInstance().resetScanListener();
            OrderManager.getInstance().setOnOrderListener(null);
        }

        super.dismiss();
    }

    /**
     * 回调支付完成
     */
    private void notifyPaySuccess(OrderModel orderModel) {
        // Both the HeavyActionWork and the OrderManager listeners end here, so a paid order closes
        // the dialog.
        if (onMemberPayListener != null) {
            onMemberPayListener.onOrderPaySuccess(orderModel);
        }

        dismiss();
    }

    // 去支付
    private void orderGoPay(OrderParams params, PayTypeModel payTypeModel) {
        // Clears the stored barcode, account id and second order number so a later attempt starts
        // fresh.
        lastBarCode = null;
        orderModel.setAccountId("");
        orderModel.secondOrderNo = "";
        OrderGoPayParams orderGoPayParams = new OrderGoPayParams(orderModel, memberInfoModel);
        orderGoPayParams.partPayAmt = params.getPartPayAmt();
        orderGoPayParams.setPayTypeModel(payTypeModel);

        // Balance pays from the member account; POS and scan types use the scan flow with its
        // dialog listener; any other type is sent with its pay id.
        if (payTypeModel.isBalance()) { // 余额支付
            heavyActionWork.orderPayWithMember(orderGoPayParams, null);
        } else if (payTypeModel.isPosPay() || payTypeModel.isScanPay()) {// POS支付、扫码支付
            // POS flows get the pay id explicitly; scan flows leave payType as set by
            // OrderGoPayParams.
            if (orderGoPayParams.isPos) {
                orderGoPayParams.payType = payTypeModel.getPayId();
            }
            heavyActionWork.orderPayWithScan(activity, params, orderGoPayParams, onScanQrCodeListener);
        } else {
            orderGoPayParams.payType = payTypeModel.getPayId();

            heavyActionWork.orderPayWithPayType(orderGoPayParams, null);
        }
    }

    /**
     * When the scan dialog closes, or a pre-pay step fails, scanner input is routed back to this
     * dialog.
     */
    private ScanQrcodeDialog.ScanQrcodeListener onScanQrCodeListener = new ScanQrcodeDialog.ScanQrcodeListener() {
        @Override
        public void callback(String barCode, ScanQrcodeDialog dialog) {
            XLog.d(TAG + " onScanQrCodeListener callback barCode=" + barCode);
        }

        @Override
        public void onScanDialogDismiss() {
            super.onScanDialogDismiss();
            XLog.e(TAG + " onScanDialogDismiss");

            // Registration is delayed 600 ms through memberTopView.
            onListenerScan();
        }

        @Override
        public void onPreGoPayResult(HttpStatus httpStatus) {
            super.onPreGoPayResult(httpStatus);
            XLog.e(TAG + " onPreGoPayResult");
            if (!httpStatus.success) {
                onListenerScan();
            }
        }
    };

    private void onListenerScan() {
        memberTopView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputScannerManager.getInstance().setOnScannerListener(MemberOrderDialog.this);
            }
        }, 600);
    }

    @Override
    public void onMemberDisUpdate(MemberDisItemModel model) {
        // Only editable rows (the points row when more than one point is usable) open the number
        // keyboard.
        if (!model.edit) {
            return;
        }

        KeyboardConfig keyboardConfig = new KeyboardConfig();
        keyboardConfig.setMaxValue(model.maxValue);
        keyboardConfig.setInputType(KeyboardConfig.TextInputType.INT);

        InputNumDialog inputNumDialog = new InputNumDialog(model.hint, keyboardConfig, model.disValue + "",
                new OnKeyboardListener() {
                    @Override
                    public void onKeyboardConfirm(String value) {
                        super.onKeyboardConfirm(value);
                        // The entered points replace disValue; the calc manager is updated before
                        // requerying, so updateDiscountSelect uses the new points.
                        model.disValue = StringHelp.stringToLong(value);

                        XLog.d(TAG + " onMemberDisUpdate 手动修改=" + String.valueOf(model));

                        AppCalcManager.getInstance().updateMemberDisModel(model);
                        updateDiscountSelect();
                    }
                });

        inputNumDialog.show(activity);
    }

    /**
     * Notified when the dialog commits or cancels; it receives the member, or null after an exit.
     */
    public interface OnMemberListener {
        void onMemberDisAmtChange(MemberInfoModel model);
    }

    /**
     * Post-pay callbacks; onMemberLogin is optional and is called only by the login button.
     */
    public interface OnMemberPayListener {
        void onPayDismiss();

        void onOrderPaySuccess(OrderModel orderModel);

        default void onMemberLogin(MemberInfoModel model) {
        }
    }

}
