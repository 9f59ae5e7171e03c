/*
 * Runs the settlement of on-account (credit) orders, either one order passed through setOrderModel
 * or a batch passed through setOrderList, which must be set before the dialog is shown. On show it
 * fills the order summary, loads the pay-type grid, looks up the order's member and sets the
 * credit mode. After a DISCOUNT permission check the user may type a discount or a pay amount.
 * Picking a pay type turns the typed amount into customPayAmt, accountDisAmt and partPayAmt,
 * confirms the settlement with the server, then pays by scan, member balance, time card or another
 * type. On success it reloads the order, announces it, prints it, notifies the listener and
 * dismisses.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.dialog.utils.ClickSoundHelp;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.PayTypeAdapter;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.listener.VipVerifyListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.OrderPayManager;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.params.InputMemberQueryParams;
import com.talvatia.pay.saas.params.OrderGoPayParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.FyQRCodeUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.utils.StringUtil;
import com.talvatia.pay.saas.views.TitleTextView;
import com.talvatia.pay.saas.views.recyclerview.GridItemDecoration;
import com.talvatia.pay.saas.voice.VoiceSpeaker;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderCreditPayDialog extends BaseDialog implements View.OnClickListener, OnScannerListener {

    private static final String TAG = "OrderCreditPayDialog";
    /**
     * Receives the order once settlement succeeds; it may stay null.
     */
    private OnCreditPayListener onCreditPayListener;
    /**
     * The single order being settled; when set, showUI takes the single-order path. After a batch
     * confirmation it is replaced by the order the server returns.
     */
    private OrderModel orderModel;
    /**
     * Orders settled together; confirmPayAmt checks this before orderModel, so a non-null list
     * always takes the batch confirmation path.
     */
    private List<OrderModel> orderList;
    /**
     * Filled by orderListInfo and sent as-is to orderListCreditConfirm.
     */
    List<String> orderNoList;
    ImageView qrCodeIv;
    TextView orderNoTv;
    TextView accountInfoTv;
    TextView cashierTv;
    TextView orderAmtTv;
    TextView timeTv;
    TextView accountAmtTv;
    RadioGroup creditTypeRg;
    TitleTextView accountAmtEt;
    /**
     * 优惠金额是指 账款金额的优惠
     */
    TitleTextView accountDisAmtEt;
    TitleTextView payAmtTv;
    /**
     * Reset to 0 by every updateCustomPayAmt; for full settlement it becomes creditPayAmt minus
     * customPayAmt, and for partial settlement it stays 0.
     */
    private long accountDisAmt;
    /**
     * Outstanding credit total: the single order's credit amount, or the sum over the batch. It is
     * the upper bound of the pay-amount keyboard.
     */
    long creditPayAmt;
    /**
     * Non-zero only for partial settlement or for a multi-pay order. When above 0 it makes
     * updateOrderListener create a second order number, and it is the amount announced after
     * payment.
     */
    private long partPayAmt;
    TextView customerDisAmtTv;
    TextView orderDisAmtTv;
    /**
     * A check box despite its name; when checked it forces the balance pay type into the grid, and
     * payOrder sends balance payments to showCustomerDialog instead.
     */
    CheckBox timeCardAmtTv;
    RadioButton allCreditCb;
    RadioButton partCreditCb;
    TextView maxDiscountTv;
    TextView customerNameTv;
    TextView customerLevelTv;
    TextView customerBalanceTv;
    CheckBox printCb;
    View cancelScanPayBtn;
    View creditDiscountLayout;
    View payLayout;
    View payBtnLayout;
    /**
     * Assigned only by the Context constructor, and used for alerts, the grid layout manager and
     * its divider.
     */
    private Activity activity;


    /**
     * The cast throws ClassCastException if the context is not an Activity.
     */
    public OrderCreditPayDialog(Context context) {
        super(context, R.style.fullDialog);
        activity = (Activity) context;
    }

    /**
     * Leaves activity unassigned; only the single-argument constructor sets it.
     */
    public OrderCreditPayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected OrderCreditPayDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * The layout must be inflated before init, because init looks up every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_credit_pay_layout);
        init();
    }

    /**
     * Must be called before show(), because the order is read in the show listener.
     */
    public void setOrderModel(OrderModel orderModel) {
        this.orderModel = orderModel;
    }


    /**
     * Must be called before show(); it is used only when no single order was set.
     */
    public void setOrderList(List<OrderModel> orderList) {
        this.orderList = orderList;
    }


    /**
     * Binds views and listeners only; order data is read later in showUI, so setters called after
     * construction are still seen.
     */
    private void init() {
        payLayout = findViewById(R.id.payLayout);
        // The pay layout stays hidden until a scan payment starts in payOrder.
        payLayout.setVisibility(View.GONE);
        printCb = findViewById(R.id.printCb);
        creditTypeRg = findViewById(R.id.creditTypeRg);
        allCreditCb = findViewById(R.id.allCreditCb);
        partCreditCb = findViewById(R.id.partCreditCb);
        creditDiscountLayout = findViewById(R.id.creditDiscountLayout);
        payBtnLayout = findViewById(R.id.payBtnLayout);

        maxDiscountTv = findViewById(R.id.maxDiscountTv);
        qrCodeIv = findViewById(R.id.qrCodeIv);
        orderNoTv = findViewById(R.id.orderNoTv);
        accountInfoTv = findViewById(R.id.accountInfoTv);
        cashierTv = findViewById(R.id.cashierTv);
        orderAmtTv = findViewById(R.id.orderAmtTv);
        timeTv = findViewById(R.id.timeTv);
        accountAmtTv = findViewById(R.id.accountAmtTv);

        customerDisAmtTv = findViewById(R.id.customerDisAmtTv);
        orderDisAmtTv = findViewById(R.id.orderDisAmtTv);
        accountAmtEt = findViewById(R.id.accountAmtEt);
        accountDisAmtEt = findViewById(R.id.accountDisAmtEt);
        payAmtTv = findViewById(R.id.payAmtTv);

        // accountAmtEt only displays the credit total; the pay amount and discount fields are the
        // editable ones.
        accountAmtEt.setEnabled(false);
        // Checked before the RadioGroup listener is attached, so updateCreditType does not run
        // here; showUI calls it at the end.
        allCreditCb.setChecked(true);

        timeCardAmtTv = (CheckBox) findViewById(R.id.timeCardAmtTv);
        timeCardAmtTv.setOnClickListener(this);
        customerNameTv = findViewById(R.id.customerNameTv);
        customerLevelTv = findViewById(R.id.customerLevelTv);
        customerBalanceTv = findViewById(R.id.customerBalanceTv);

        findViewById(R.id.closeIv).setOnClickListener(this);
        cancelScanPayBtn = findViewById(R.id.cancelScanPayBtn);
        cancelScanPayBtn.setOnClickListener(this);

        accountDisAmtEt.setOnClickListener(this);
        accountAmtEt.setOnClickListener(this);
        payAmtTv.setOnClickListener(this);
        // Work that needs the order is deferred to onShow, when the caller's setters have already
        // run.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                showUI();
            }
        });
        creditTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateCreditType();
            }
        });
    }

    /**
     * Switches between full settlement and partial settlement. Full settlement shows the discount
     * field only when isCanDiscount is true. Partial settlement hides it as INVISIBLE, so its
     * space is kept. Both modes reset the pay amount to the full credit total and clear any typed
     * discount. customPayAmt itself is recomputed later from the payAmtTv text.
     */
    private void updateCreditType() {
        if (allCreditCb.isChecked()) {
            accountDisAmtEt.setVisibility(isCanDiscount ? View.VISIBLE : View.GONE);
            payAmtTv.setTitle(I18nUtils.getString(R.string.shi_fu_jin_e));
        } else {
            payAmtTv.setTitle(I18nUtils.getString(R.string.shift_change_print_acount_amt));
            accountDisAmtEt.setVisibility(View.INVISIBLE);
        }
        // The max-discount hint always follows the discount field's visibility.
        maxDiscountTv.setVisibility(accountDisAmtEt.getVisibility());
        accountAmtEt.setText(StringHelp.formatMoneyFen(creditPayAmt));
        payAmtTv.setText(StringHelp.formatMoneyFen(creditPayAmt));

        // The allowed discount comes from the cashier discount config and depends on the credit
        // total.
        long maxDisAmt = SSAppConfig.getCashierDisConfig().getMaxDiscountAmt(creditPayAmt);
        maxDiscountTv.setText(I18nUtils.getString(R.string.dang_qian_zhang_hao_zui_da_ke_jian_mian_jin_e_b) + StringHelp.formatSymbolMoneyFen(maxDisAmt));
        accountDisAmtEt.setText("");
    }


    /**
     * Registers this dialog as scanner listener and builds the pay-type grid. It then fills the
     * order or batch summary, which sets creditPayAmt, and finally calls updateCreditType so the
     * amount fields show that total.
     */
    private void showUI() {
        InputScannerManager.getInstance().setOnScannerListener(this);
        orderNoTv.requestFocus();
        payTypeList.addAll(DataManager.getInstance().getPayTypeList(false, false));
        payTypeListView = findViewById(R.id.payTypeListView);
        payTypeListView.setAdapter(payTypeAdapter = new PayTypeAdapter());
        viewSizeUpdate();
        payTypeAdapter.setPaddingRight(AppInfoUtils.dipToPx(10));
        payTypeAdapter.setItemHeight(AppInfoUtils.dipToPx(60));
        payTypeAdapter.setNewPayCtrl(true);
        payTypeAdapter.setDataList(payTypeList);
        // Each tap plays the click sound, and fast double taps are dropped before the pay type is
        // selected. Exceptions from the lookup or from payTypeSelect are printed and swallowed.
        payTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, RecyclerView.Adapter adapter) {
                ClickSoundHelp.sound();
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                try {
                    PayTypeModel payTypeModel = payTypeList.get(position);
                    payTypeSelect(payTypeModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        viewSizeUpdate();

        // For a single order on a gas business account the time-card box is shown pre-checked and
        // the discount layout is hidden. Because the box is checked, updateCustomerPay offers
        // balance payment even without a member.
        if (orderModel != null && LoginCtrl.getInstance().getUserModel().isBusiGas()) {
            timeCardAmtTv.setText(I18nUtils.getString(R.string.shi_yong_you_ka_di_kou));
            timeCardAmtTv.setChecked(true);
            timeCardAmtTv.setVisibility(View.VISIBLE);
            creditDiscountLayout.setVisibility(View.GONE);
        } else {
            timeCardAmtTv.setText(I18nUtils.getString(R.string.shi_yong_ci_ka_di_kou));
            timeCardAmtTv.setChecked(false);
            timeCardAmtTv.setVisibility(View.GONE);
            creditDiscountLayout.setVisibility(View.VISIBLE);
        }
        // A single order may choose full or partial settlement. A batch hides the choice and keeps
        // the default full settlement. queryCustomer returns at once on the batch path, because
        // orderModel is null there.
        if (orderModel != null) {
            orderInfo();
            queryCustomer();
            creditTypeRg.setVisibility(View.VISIBLE);
        } else if (orderList != null) {
            orderListInfo();
            queryCustomer();
            creditTypeRg.setVisibility(View.GONE);
        }
        // Runs last, because orderInfo or orderListInfo must first set creditPayAmt.
        updateCreditType();
    }


    /**
     * Opens the number pad on the discount field, capped at the configured maximum discount. While
     * typing, payAmtTv shows creditPayAmt minus the parsed discount; for example 10000 minus 500
     * shows 9500 formatted. Confirming recomputes amounts with clamping and refreshes balance
     * availability.
     */
    private void showDisAmtKeyBoard() {
        long disAmt = SSAppConfig.getCashierDisConfig().getMaxDiscountAmt(creditPayAmt);
        AppViewManager.getInstance().getNumKeyConfig().reset().setMinValue("0").setMaxValue(StringHelp.formatMoneyFen(disAmt)).setMinValue("").setInputType(KeyboardConfig.TextInputType.AMT);
        AppViewManager.getInstance().showNumKeyBoard(accountDisAmtEt.getEditText(), accountDisAmtEt, new OnKeyboardListener() {
            @Override
            public void onKeyboardValueChange(TextView textView, String amtStr) {
                super.onKeyboardValueChange(textView, amtStr);
                long disPayAmt = StringHelp.yuanFormatFen(amtStr);

                payAmtTv.setText(StringHelp.formatMoneyFen(creditPayAmt - disPayAmt));
            }

            @Override
            public void onKeyboardConfirm(String enterText) {
                super.onKeyboardConfirm(enterText);
                updateCustomPayAmt(true);
                updateCustomerPay();
            }
        });
    }

    /**
     * Pay amount may range from creditPayAmt minus the maximum discount up to creditPayAmt. For
     * example, a credit of 10000 with a maximum discount of 2000 gives the range 8000 to 10000.
     */
    private void showPayAmtKeyboard() {
        long disAmt = SSAppConfig.getCashierDisConfig().getMaxDiscountAmt(creditPayAmt);
        long minValue = creditPayAmt - disAmt;
        AppViewManager.getInstance().getNumKeyConfig().reset().setMinValue("0").setMaxValue(StringHelp.formatMoneyFen(creditPayAmt)).setMinValue(StringHelp.formatMoneyFen(minValue)).setInputType(KeyboardConfig.TextInputType.AMT);
        AppViewManager.getInstance().showNumKeyBoard(payAmtTv.getEditText(), payAmtTv, new OnKeyboardListener() {

            // Live edits recompute amounts without clamping. In full-settlement mode the derived
            // discount is mirrored into the discount field.
            @Override
            public void onKeyboardValueChange(TextView textView, String s) {
                super.onKeyboardValueChange(textView, s);
                updateCustomPayAmt(false);
                if (allCreditCb.isChecked()) {
                    accountDisAmtEt.setText(StringHelp.formatMoneyFen(accountDisAmt));
                }

            }

            // Confirm clamps the amount to the allowed minimum and refreshes whether balance
            // payment is offered.
            @Override
            public void onKeyboardConfirm(String s) {
                super.onKeyboardConfirm(s);
                updateCustomPayAmt(true);
                updateCustomerPay();
            }
        });

    }

    /**
     * The member entered in the input dialog goes through inputMemberResult, so the card-mixing
     * check also applies to it.
     */
    private void showQueryCustomerBoard() {
        DialogUtils.showInputMember(ActivityManager.getInstance().getCurrentActivity(), true, 0l, new InputMemberDialog.OnInputMemberListener() {
            @Override
            public void onMemberInfo(MemberInfoModel member) {
                inputMemberResult(member);
            }
        });
    }

    /**
     * Only a main order can take a discount. The pay amount starts at the full credit amount. For
     * an order that is not multi-pay, the payment query starts here, before any pay type is
     * chosen, so payTypeModel may still be null when the query is first set up.
     */
    private void orderInfo() {
        isCanDiscount = orderModel.isMainOrder();
        creditPayAmt = orderModel.getCreditAmt();
        customPayAmt = creditPayAmt;

        accountInfoTv.setText(I18nUtils.getString(R.string.gua_zhang_xin_xi_b) + orderModel.getAccountMemo());
        orderNoTv.setText(I18nUtils.getString(R.string.ding_dan_hao_b) + orderModel.getOrderNoStr());
        orderAmtTv.setText(I18nUtils.getString(R.string.yuan_dan_jin_e_b) + StringHelp.formatSymbolMoneyFen(orderModel.getGoodsDisAmt()));
        accountAmtTv.setText(I18nUtils.getString(R.string.gua_zhang_jin_e_b) + StringHelp.formatSymbolMoneyFen(creditPayAmt));
        timeTv.setText(I18nUtils.getString(R.string.gua_zhang_shi_jian_b) + orderModel.getPayTm());
        cashierTv.setText(I18nUtils.getString(R.string.dialogs_cashier) + orderModel.getCashierId());
        // Shows the order discount with its name only when it is positive; otherwise the
        // zero-value text is shown.
        if (orderModel.getFullOrderDisAmt() > 0) {
            orderDisAmtTv.setText(orderModel.getCashierDisName() + "：" + StringHelp.formatSymbolMoneyFen(orderModel.getFullOrderDisAmt()));
        } else {
            orderDisAmtTv.setText(I18nUtils.getString(R.string.ding_dan_you_hui_bff));
        }
        if (orderModel.getTotalMemberDiscountAmt() > 0) {
            customerDisAmtTv.setText(I18nUtils.getString(R.string.hui_yuan_you_hui_b) + StringHelp.formatSymbolMoneyFen(orderModel.getTotalMemberDiscountAmt()));
        } else {
            customerDisAmtTv.setText(I18nUtils.getString(R.string.hui_yuan_you_hui_bff));
        }
        accountDisAmtEt.setText("");
        accountDisAmtEt.setVisibility(isCanDiscount ? View.VISIBLE : View.GONE);
        // Passing null clears any previous member, resets the pay layout and refreshes the pay
        // types.
        updateCustomerInfo(null);
        if (!orderModel.isPayTypeMultiPay()) {
            updateOrderListener();
        }
    }

    /**
     * Sums the batch. For example, credits of 3000 and 2000 give a creditPayAmt of 5000, which is
     * also the starting pay amount. Member and order discounts are summed for display only.
     * Batches always allow a discount.
     */
    private void orderListInfo() {
        isCanDiscount = true;
        creditPayAmt = 0;
        List<String> cashierIdList = new ArrayList<>(orderList.size());
        orderNoList = new ArrayList<>(orderList.size());
        long orderDisAmt = 0;
        long customDisAmt = 0;
        for (OrderModel orderModel : orderList) {
            orderNoList.add(orderModel.getOrderNoStr());
            creditPayAmt += orderModel.getCreditAmt();
            orderModel.getGoodsDisAmt();
            customDisAmt += orderModel.getTotalMemberDiscountAmt();
            orderDisAmt += orderModel.getFullOrderDisAmt();
            if (!cashierIdList.contains(orderModel.getPayCashierId())) {
                cashierIdList.add(orderModel.getPayCashierId());
            }
        }
        customPayAmt = creditPayAmt;
        orderNoTv.setText(I18nUtils.getString(R.string.ding_dan_hao_b) + StringUtil.arrayToStr(orderNoList, " , "));
        // In batch mode the cashier and time labels are reused to show the two totals, and the
        // single-order labels are blanked.
        cashierTv.setText(I18nUtils.getString(R.string.yuan_dan_zong_jin_e_b) + StringHelp.formatSymbolMoneyFen(creditPayAmt));
        timeTv.setText(I18nUtils.getString(R.string.gua_zhang_zong_jin_e_b) + StringHelp.formatSymbolMoneyFen(creditPayAmt));
        orderAmtTv.setText("");
        accountInfoTv.setText("");
        accountAmtTv.setText("");

        if (orderDisAmt > 0) {
            orderDisAmtTv.setText(I18nUtils.getString(R.string.ding_dan_zong_you_hui_b) + StringHelp.formatSymbolMoneyFen(orderDisAmt));
        } else {
            orderDisAmtTv.setText(I18nUtils.getString(R.string.ding_dan_zong_you_hui_bff));
        }
        if (customDisAmt > 0) {
            customerDisAmtTv.setText(I18nUtils.getString(R.string.hui_yuan_zong_you_hui_b) + StringHelp.formatSymbolMoneyFen(customDisAmt));
        } else {
            customerDisAmtTv.setText(I18nUtils.getString(R.string.hui_yuan_zong_you_hui_bff));
        }
        accountDisAmtEt.setText("");
        accountDisAmtEt.setVisibility(isCanDiscount ? View.VISIBLE : View.GONE);
        updateCustomerInfo(null);
    }

    /**
     * Looks up the member only for a single order that carries a member open id. Only the first
     * result is applied; a failed or empty reply leaves the member as it was.
     */
    private void queryCustomer() {
        if (orderModel == null || TextUtils.isEmpty(orderModel.getMemberOpenId())) {
            return;
        }
        InputMemberQueryParams params = new InputMemberQueryParams(orderModel);
        DataManager.getInstance().queryCustomerMultiPay(params, new OnDataListener<List<MemberInfoModel>>() {
            @Override
            public void callBack(HttpStatus<List<MemberInfoModel>> httpStatus) {
                if (httpStatus.success && httpStatus.obj.size() > 0) {
                    inputMemberResult(httpStatus.obj.get(0));
                }
            }
        });
    }

    /**
     * Rejects a card member whose default-card flag is set and whose pre-card number the order
     * reports as wrong. In that case it alerts, then restores the member held before the call.
     */
    public void inputMemberResult(MemberInfoModel memberInfoModel) {
        if (memberInfoModel != null && orderModel != null && memberInfoModel.defaultCardShopFlag && orderModel.isErrorPreCardNo(memberInfoModel.getPreCardNo())) {
            DialogUtils.showAlert(activity, I18nUtils.getString(R.string.tips), I18nUtils.getString(R.string.bu_tong_hui_yuan_ka_bu_neng_hun_yong_dke_xuan_ze_tui_chu_deng_lu_dang_qian_hui_yuan_ka_huo_zhe_che_xiao_yi_you_hui_yuan_ka_zhi_fu), I18nUtils.getString(R.string.tui_chu_deng_lu), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                    // keep the member that was already logged in
                    updateCustomerInfo(OrderCreditPayDialog.this.memberInfoModel);
                }
            });
            return;
        }
        updateCustomerInfo(memberInfoModel);
    }

    /**
     * The current member, or null. It drives balance-pay availability, the SMS check and the
     * payment parameters.
     */
    private MemberInfoModel memberInfoModel;

    /**
     * Stores the member and shares it with PayQueryManager. It builds the customer line as
     * optional "name  " text followed by a red, underlined, clickable title that reopens member
     * input. For example, a 12-character name prefix puts the span from 12 to 12 plus the title
     * length. It then resets the pay layout through the cancel button and refreshes the pay types.
     */
    private void updateCustomerInfo(MemberInfoModel memberInfoModel) {
        this.memberInfoModel = memberInfoModel;
        SpannableStringBuilder spanString = new SpannableStringBuilder();
        String title = I18nUtils.getString(R.string.shu_ru_hui_yuan_dke_shi_yong_yu_e_xiao_zhang);
        int start = 0;
        if (this.memberInfoModel != null) {
            customerBalanceTv.setText(I18nUtils.getString(R.string.hui_yuan_yu_e_b) + StringHelp.formatSymbolMoneyFen(this.memberInfoModel.getBalance()));
            customerLevelTv.setText(I18nUtils.getString(R.string.hui_yuan_deng_ji_b) + this.memberInfoModel.getLevelName());
            spanString.append(I18nUtils.getString(R.string.fy_customer_name) + this.memberInfoModel.getShowName() + "  ");
            start = spanString.length();
            title = I18nUtils.getString(R.string.qie_huan_hui_yuan_xin_xi);
            PayQueryManager.getInstance().setCustomerModel(this.memberInfoModel);
        } else {
            title = I18nUtils.getString(R.string.deng_lu_hui_yuan);
            customerBalanceTv.setText("");
            customerLevelTv.setText("");
            PayQueryManager.getInstance().setCustomerModel(null);

        }

        spanString.append(title);
        int end = start + title.length();

        spanString.setSpan(new ForegroundColorSpan(0xffff0000), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showQueryCustomerBoard();
            }
        };
        spanString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        customerNameTv.setText(spanString);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        customerNameTv.setMovementMethod(LinkMovementMethod.getInstance());
        cancelScanPayBtn.callOnClick();
        updateCustomerPay();
    }

    /**
     * Set in payOrder when an SMS check is due; cleared after a successful check.
     */
    boolean isCustomerVerity;
    /**
     * Time of the last successful SMS check; a new check is required once more than six hours have
     * passed.
     */
    private long lastCustomerVerityTime = 0;

    PayTypeModel balancePayTypeModel = null;

    /**
     * Creates the balance pay type once and reuses the same instance on every later insertion.
     */
    public PayTypeModel getBalancePayTypeModel() {
        if (balancePayTypeModel == null) {
            balancePayTypeModel = new PayTypeModel("YFK", I18nUtils.getString(R.string.hui_yuan_ka_zhi_fu));
        }
        return balancePayTypeModel;
    }

    /**
     * Balance is allowed when a member's balance covers customPayAmt, or when the time-card box is
     * checked; the && binds before the ||. If allowed but absent, the balance type is inserted. If
     * not allowed, every balance type is removed. For example, a balance of 5000 against a
     * customPayAmt of 8000, with the box unchecked, removes them.
     */
    private void updateCustomerPay() {
        boolean isCanBalance = memberInfoModel != null && memberInfoModel.getBalance() >= customPayAmt || timeCardAmtTv.isChecked();
        boolean isContainBanalce = false;
        Iterator<PayTypeModel> iterator = payTypeList.iterator();
        while (iterator.hasNext()) {
            PayTypeModel payTypeModel = iterator.next();
            if (payTypeModel.isBalance()) {
                if (isCanBalance) {
                    isContainBanalce = true;
                } else {
                    iterator.remove();
                }
            }
        }
        if (isCanBalance && !isContainBanalce) {

            // Inserts at position 1 so the first listed type stays first; it goes to position 0
            // only when the list is empty.
            int findIndex = payTypeList.size() >= 1 ? 1 : 0;
            payTypeList.add(findIndex, getBalancePayTypeModel());
        }
        payTypeAdapter.setDataList(payTypeList);
    }

    /**
     * 优惠折扣
     */
    private boolean isCanDiscount = true;

    /**
     * Shared list handed to the adapter and edited in place by updateCustomerPay.
     */
    protected List<PayTypeModel> payTypeList = new ArrayList<>();
    protected RecyclerView payTypeListView;
    protected PayTypeAdapter payTypeAdapter;

    /**
     * Uses a three-column vertical grid. The divider is added only when none exists, so repeated
     * calls do not stack dividers.
     */
    private void viewSizeUpdate() {
        int spanCount = 3;
        int payTypeListWidth = payTypeListView.getMeasuredWidth();
        GridLayoutManager layoutManager = new GridLayoutManager(activity, spanCount);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        if (payTypeListView.getItemDecorationCount() == 0) {
            payTypeListView.addItemDecoration(new GridItemDecoration(activity, ContextCompat.getDrawable(activity, R.drawable.product_driver_line)));
        }
        payTypeListView.setLayoutManager(layoutManager);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both amount fields open their keyboards only after the DISCOUNT permission check
            // passes.
            case R.id.payAmtTv:
                //账单金额验证折扣码后输入
                verityPermission(v);
                break;
            case R.id.accountDisAmtEt:
                verityPermission(v);
                break;
            case R.id.closeIv:
                dismiss();
                // falls through to reset the pay layout
            case R.id.cancelScanPayBtn:
                accountDisAmtEt.setEnabled(true);
                payAmtTv.setEnabled(true);
                payLayout.setVisibility(View.GONE);
                payBtnLayout.setVisibility(View.VISIBLE);
                // The credit-type choice comes back only for a single order, never after a batch.
                if (orderModel != null) {
                    creditTypeRg.setVisibility(orderList == null ? View.VISIBLE : View.GONE);
                }
                break;
            // Toggling the time-card box changes whether balance payment is offered.
            case R.id.timeCardAmtTv:
                updateCustomerPay();
                break;
        }
    }


    /**
     * Reads customPayAmt from the pay field text. Partial settlement treats the whole typed amount
     * as partPayAmt. Full settlement with checkDis raises an amount below creditPayAmt minus the
     * maximum discount to that minimum. The discount is whatever remains of creditPayAmt. For
     * example, a credit of 10000 with a maximum discount of 1000: typing 8500 clamps to 9000 with
     * discount 1000, while typing 9500 gives discount 500.
     */
    private void updateCustomPayAmt(boolean checkDis) {
        accountDisAmt = 0;
        partPayAmt = 0;
        customPayAmt = StringHelp.yuanFormatFen(payAmtTv.getEditText().getText().toString());
        if (partCreditCb.isChecked()) {
            partPayAmt = customPayAmt;
        } else { //allCreditCb
            long disAmt = SSAppConfig.getCashierDisConfig().getMaxDiscountAmt(creditPayAmt);
            long realPayAmt = creditPayAmt - disAmt;
            if (checkDis && customPayAmt < realPayAmt) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.chao_guo_zui_da_zhe_kou_jin_e_le));
                customPayAmt = realPayAmt;
                payAmtTv.setText(StringHelp.formatSymbolMoneyFen(realPayAmt));
                accountDisAmtEt.setText(StringHelp.formatMoneyFen(disAmt));
            }
            accountDisAmt = creditPayAmt - customPayAmt;
        }
    }

    /**
     * The pay type last picked in the grid; it stays null until the first pick.
     */
    private PayTypeModel payTypeModel;

    /**
     * Clears secondOrderNo so that a partial payment gets a new one in updateOrderListener. A zero
     * amount is accepted only for cash. Full settlement with a changed amount needs the user to
     * confirm in a warning dialog first.
     */
    private void payTypeSelect(PayTypeModel payTypeModel) {
        this.payTypeModel = payTypeModel;
        updateCustomPayAmt(true);
        if (orderModel != null) {
            orderModel.secondOrderNo = "";
        }
        if (customPayAmt == 0 && !payTypeModel.isCashPay()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.lingyuan_qing_shi_yong_xian_jin_zhi_fu_i));
            return;
        }
        if (allCreditCb.isChecked() && customPayAmt != creditPayAmt) {
            DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.que_ren_xiu_gai_xiao_zhang_jin_e_wei) + StringHelp.formatSymbolMoneyFen(customPayAmt) + I18nUtils.getString(R.string.bing_zhi_fu_ma_j), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    confirmPayAmt();
                }
            });
        } else {
            confirmPayAmt();
        }
    }

    /**
     * A failed permission check is ignored silently; the tapped view's id chooses which keyboard
     * opens.
     */
    private void verityPermission(View v) {
        ActivityManager.getInstance().verifyMenuAction(VerifyAction.DISCOUNT, new OnVerifyActionListener() {
            @Override
            public void onVerifyAction(boolean success, String errorMsg, VerifyMenuModel verifyMenuModel) {
                if (!success) {
                    return;
                }
                if (R.id.payAmtTv == v.getId()) {
                    showPayAmtKeyboard();
                } else {
                    showDisAmtKeyBoard();
                }
            }
        });
    }


    /**
     * The amount actually collected: it starts at the credit total and is then reparsed from the
     * pay field.
     */
    private long customPayAmt = 0;

    /**
     * A multi-pay order is always settled as a part payment of customPayAmt. The server confirms
     * the discount and part amount first. On failure the progress dialog is dismissed and the
     * message toasted. On success the order's pay amount is set before payment starts.
     */
    private void confirmPayAmt() {
        if (orderList != null) {
            confirmListPayAmt();
            return;
        }
        if (orderModel.isPayTypeMultiPay()) {
            partPayAmt = customPayAmt;
        }
        Log.d(TAG, "orderNo=" + orderModel.getOrderNoStr() + " 总金额=" + creditPayAmt + " 销账金额=" + customPayAmt + " 销账优惠=" + accountDisAmt + " partPayAmt=" + partPayAmt + " 支付方式=" + payTypeModel);
        ActivityManager.getInstance().showDialog(I18nUtils.getString(R.string.qing_qiu_zhong_2));
        DataManager.getInstance().orderCreditConfirm(orderModel, accountDisAmt, partPayAmt, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (!httpStatus.success) {
                    ActivityManager.getInstance().dismissDialog();
                    AppInfoUtils.toast(httpStatus.msg);
                } else {
                    orderModel.setPayAmt(customPayAmt);
                    payOrder();
                }
            }
        });
    }


    /**
     * Confirms the batch by order numbers, total credit and discount. The response object becomes
     * orderModel, which the following payment steps use.
     */
    private void confirmListPayAmt() {
        Log.d(TAG, "orderNoList=" + orderNoList + " 总金额=" + creditPayAmt + " 销账金额=" + customPayAmt + " 销账优惠=" + accountDisAmt + " 支付方式=" + payTypeModel);
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().orderListCreditConfirm(orderNoList, creditPayAmt, accountDisAmt, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (!httpStatus.success) {
                    ActivityManager.getInstance().dismissDialog();
                    AppInfoUtils.toast(httpStatus.msg);
                } else {
                    orderModel = (OrderModel) httpStatus.obj;
                    orderModel.setPayAmt(customPayAmt);
                    payOrder();
                }
            }
        });
    }


    /**
     * Resets the QR image and cached bar code, then prepares the order for the chosen pay type.
     * For a part payment it keeps or creates a second order number and marks the order as
     * multi-pay. It saves the multi-pay amount locally, configures PayQueryManager with the order
     * and part amount, and starts querying.
     */
    private void updateOrderListener() {
        qrCodeIv.setImageResource(R.mipmap.scancode);
        DataManager.getInstance().clearOrderBarCode();
        CartHelps.orderPayPreWork(payTypeModel, orderModel);

        orderModel.queryOrderInfo = false;
        if (partPayAmt > 0) {
            if (TextUtils.isEmpty(orderModel.secondOrderNo)) {
                orderModel.secondOrderNo = ServerUtils.nextSecondOrderNo("creditPay");
            }
            orderModel.setMultiPayOrder("01");
        }
        SqliteProductManager.getInstance().saveOrUpdateMultiPayModel(orderModel.getOrderNo(), partPayAmt, "scte");
        PayQueryManager.getInstance().setModel(true, orderModel, partPayAmt, ActivityManager.getInstance().getCurrentActivity(), this);
        PayQueryManager.getInstance().setSecondOrderNo(orderModel.secondOrderNo);
        PayQueryManager.getInstance().setShowProductDialog(false);
        PayQueryManager.getInstance().setOnPayQueryListener(new PayQueryManager.OnPayQueryListener() {
            @Override
            public void onPaySuccess(OrderModel orderModel) {
                // Success is posted to the ActivityManager handler, so creditPaySuccess runs on
                // that handler's thread.
                ActivityManager.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        creditPaySuccess();
                    }
                });
            }

            @Override
            public void showCustomerInfo(String barCode, MemberInfoModel customModel) {
                super.showCustomerInfo(barCode, customModel);
                updateCustomerInfo(customModel);
                if (memberInfoModel != null) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.sao_ma_geng_xin_hui_yuan_xin_xi_cheng_gong_i));

                }
            }

        });
        PayQueryManager.getInstance().startQuery();
    }

    /**
     * Renders the order's bar code from DataManager as a 500 by 500 QR bitmap.
     */
    private void showQrcode() {
        orderModel.queryOrderInfo = false;
        Bitmap qrBit = FyQRCodeUtil.createQRCodeBitmap(DataManager.getInstance().getOrderBarCode(orderModel.getOrderNoStr()), 500, 500);
        qrCodeIv.setImageBitmap(qrBit);
    }


    /**
     * Receives events only after payOrder registers for them in the scan branch; the QR is drawn
     * only while the scan view is visible.
     */
    @Override
    public void onEventMainThread(BaseMessage message) {
        super.onEventMainThread(message);
        if (payLayout.getVisibility() == View.VISIBLE) {
            if (message.what == MessageType.QR_PAY_RESULT_CODE) { // order bar code is ready
                showQrcode();
            }
        }
    }


    /**
     * Restarts the payment query so it uses the confirmed amounts and the chosen pay type. Scan
     * pay locks the inputs and shows the scan view, and the scanner then completes the payment.
     * Balance pay goes to the time-card flow, or to an SMS check when needed. Any other type is
     * paid directly.
     */
    private void payOrder() {
        updateOrderListener();
        if (payTypeModel == null) {
            return;
        }
        boolean isLocalQr = LoginCtrl.getInstance().getUserModel().isOrderLocalQr();
        if (isLocalQr) {
            showQrcode();
        }

        if (payTypeModel.isScanPay()) {
            EventBusHelp.register(this);
            InputScannerManager.getInstance().setOnScannerListener(this);
            ActivityManager.getInstance().dismissDialog();
            accountDisAmtEt.setEnabled(false);
            payAmtTv.setEnabled(false);
            payBtnLayout.setVisibility(View.GONE);
            creditTypeRg.setVisibility(View.GONE);
            payLayout.setVisibility(View.VISIBLE);
        } else if (payTypeModel.isBalance()) { //余额支付
            if (timeCardAmtTv.isChecked()) {
                showCustomerDialog();
                return;
            }

            if (memberInfoModel != null && memberInfoModel.isbalancePayNeedSmsCode()) {
                // The SMS check repeats after 6*3600*1000 = 21,600,000 ms, which is six hours
                // since the last success.
                if (System.currentTimeMillis() - lastCustomerVerityTime > 6 * 3600 * 1000L) {
                    isCustomerVerity = true;
                }
            }


            if (isCustomerVerity) {
                customerVerity();
            } else {
                customerBalancePay();
            }

        } else {
            OrderPayManager.orderPayWithPayType(getGoParams(), new OnDataListener() {
                @Override
                public void callBack(HttpStatus httpStatus) {
                    if (httpStatus.success) {
                        creditPaySuccess();
                    } else {
                        ActivityManager.getInstance().dismissDialog();
                        ActivityManager.getInstance().handleHttpError(httpStatus);
                    }
                }
            });
        }

    }

    /**
     * Carries the member, part amount, second order number and pay type id. showDialog is false
     * because this dialog already manages its own progress dialog.
     */
    private OrderGoPayParams getGoParams() {
        OrderGoPayParams params = new OrderGoPayParams(orderModel, memberInfoModel);
        params.partPayAmt = partPayAmt;
        params.secondOrderNo = orderModel.secondOrderNo;
        params.showDialog = false;
        params.setPayTypeModel(payTypeModel);
        params.payType = payTypeModel.getPayId();
        return params;
    }

    /**
     * Records the order as an account payment with customPayAmt as the cashier discount amount and
     * saves it locally. Unless the FMA VIP channel is in use, it then waits for the order listener
     * to report the credit payment as done.
     */
    private void showCustomerDialog() {
        XLog.i("  跳转会员界面 ： " + orderModel.getOrderNo() + " memberInfoModel=" + memberInfoModel);
        orderModel.setPayType("account");
        orderModel.setCashierDisAmt(customPayAmt);
        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
        boolean fmaVip = LoginCtrl.getInstance().getUserModel().canUseFMAVip();
        if (fmaVip) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.zan_bu_zhi_chi_fei_ma_qu_dao_shi_yong_ci_ka_he_xiao_i));
        } else {
            OrderManager.getInstance().setListenerOrderId(orderModel.getOrderNoStr(), null);
            OrderManager.getInstance().setOnOrderListener(onOrderListener);
        }

    }


    /**
     * Marks the member as verifying before payment. A successful SMS check clears the pending
     * flag, stamps the time and pays from balance; a cancelled check does nothing.
     */
    private void customerVerity() {
        memberInfoModel.isCustomerbefourPay = true;
        DialogUtils.showVipVerifyDialog(activity, memberInfoModel, customPayAmt, new VipVerifyListener() {
            @Override
            public void callback(String smsCode, boolean isResend, boolean isSuccess) {
                if (!isSuccess) {
                    return;
                }
                isCustomerVerity = false;
                lastCustomerVerityTime = System.currentTimeMillis();
                customerBalancePay();
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    //会员余额支付
    private void customerBalancePay() {
        // Pays from the member balance; a failure dismisses the progress dialog and hands the
        // error to ActivityManager.
        OrderPayManager.orderPayWithTalvatiaPay(getGoParams(), new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    creditPaySuccess();
                } else {
                    ActivityManager.getInstance().dismissDialog();
                    ActivityManager.getInstance().handleHttpError(httpStatus);
                }
            }
        });
    }


    /**
     * Closes the dialog once an order update shows that the order can no longer be paid and that
     * its credit payment is done.
     */
    private OrderManager.OnOrderListener onOrderListener = new OrderManager.OnOrderListener() {
        @Override
        public void onOrderInfo(OrderModel model) {
            if (!model.isCanPay() && model.isCreditPayDone()) {//销账支付完成
                OrderCreditPayDialog.this.dismiss();
            }
        }
    };

    /**
     * Scans reach PayQueryManager only while the scan view is visible.
     */
    @Override
    public void onScannerResult(String result) {
        if (payLayout.getVisibility() == View.VISIBLE) {
            PayQueryManager.getInstance().onScannerResult(result);
        }
    }


    /**
     * Reloads the order from the server for voice and printing, then dismisses this dialog
     * straight away without waiting for the reply. The announced amount is partPayAmt for a part
     * payment, otherwise customPayAmt. One ticket is printed only if the print box is checked.
     * notifySuccess runs whether or not the reload succeeds.
     */
    private void creditPaySuccess() {
        ActivityManager.getInstance().showDialog(); // reload the order to announce and print it
        MqttOrderModel mqttOrder = new MqttOrderModel(orderModel.getOrderNoStr());
        mqttOrder.fromType = 2;
        mqttOrder.saveNoCheck = true;
        DataManager.getInstance().getOrderInfo(mqttOrder, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> httpStatus) {
                if (httpStatus.success) {
                    OrderModel orderModel = httpStatus.obj;
                    orderModel.newOrderVoice = true;
                    orderModel.needPrint = true;
                    orderModel.getPayAmt();
                    if (partPayAmt > 0) {
                        orderModel.setPayAmt(partPayAmt);
                    } else {
                        orderModel.setPayAmt(customPayAmt);
                    }
                    VoiceSpeaker.getInstance().speak(orderModel);
                    if (printCb.isChecked()) {
                        PrintManager.getInstance().printCreditPayTicket(orderModel, 1);
                    }
                }
                notifySuccess();
            }
        });
        dismiss();
    }

    /**
     * Passes the listener this dialog's orderModel, not the reloaded copy, and stops the payment
     * query.
     */
    private void notifySuccess() {
        ActivityManager.getInstance().dismissDialog();
        PayQueryManager.getInstance().stopQuery();
        AppInfoUtils.toast(I18nUtils.getString(R.string.xiao_zhang_cheng_gong_i));
        if (onCreditPayListener != null) {
            onCreditPayListener.onCreditPay(orderModel);
        }
    }

    /**
     * Releases the scanner, event bus, order listener and payment query before closing. Exceptions
     * from PayQueryManager are caught, so the dialog still dismisses.
     */
    @Override
    public void dismiss() {
        LoginCtrl.getInstance().getUserModel().resetPayTypeQrScanPayFlag();
        EventBusHelp.unregister(this);
        InputScannerManager.getInstance().resetScanListener();
        OrderManager.getInstance().removeListenerOrderId();
        try {
            PayQueryManager.getInstance().setOnPayQueryListener(null);
            PayQueryManager.getInstance().exitQueryState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    /**
     * Returning false for keys claimed by the scanner manager keeps scanner input away from the
     * dialog's views.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (InputScannerManager.getInstance().dialogKeyCode(event)) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }


    public void setOnCreditPayListener(OnCreditPayListener onCreditPayListener) {
        this.onCreditPayListener = onCreditPayListener;
    }

    /**
     * Implemented by the caller to react to a completed settlement.
     */
    public interface OnCreditPayListener {
        void onCreditPay(OrderModel orderModel);
    }

}
