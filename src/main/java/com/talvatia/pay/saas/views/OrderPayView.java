/*
 * Checkout panel for the cashier screen. It reads amounts from the shared AppCalcManager result,
 * lets the cashier change discounts, wipe-zero, tips, member and pay type, and then confirms the
 * order and starts payment through HeavyActionWork. The current order, the local cart record, the
 * chosen pay type and the latest calculation result are held in fields that nearly every method
 * reads and rewrites. Loading runs in a fixed order: loadCacheBefour resets state and sets
 * isLoading, then loadHeavyCache or loadOrderCache ends in loadCacheDone, which clears isLoading
 * and runs the first full calculation. Cart and member changes reach the calculation through a
 * Handler, so bursts of changes give one recalculation. A customer can choose a tip on a second
 * screen; the pay flow waits for that choice and then resumes from a stored session.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.NewPayTypeAdapter;
import com.talvatia.pay.saas.adapter.OrderPayListAdapter;
import com.talvatia.pay.saas.adapter.PayGroupListAdapter;
import com.talvatia.pay.saas.adapter.TaxFeeAdapter;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.calc.AppCalcUtils;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.dialog.AppWaitDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.InputOrderAmtDialog;
import com.talvatia.pay.saas.dialog.OrderBillListDialog;
import com.talvatia.pay.saas.dialog.OrderTipSelectDialog;
import com.talvatia.pay.saas.dialog.TaxFeeDetailDialog;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnOrderChangeListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.HeavyActionWork;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.OrderAccountModel;
import com.talvatia.pay.saas.model.OrderBillInfoData;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.TipConfigModel;
import com.talvatia.pay.saas.params.GoPayRechargeParams;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.GroupPayDetail;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.order.FullOrderDisData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import com.luck.picture.lib.tools.DoubleUtils;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.AlertDialog;
import com.talvatia.pay.saas.dialog.CartPrePrintDialog;
import com.talvatia.pay.saas.dialog.DisOldWeakDetailDialog;
import com.talvatia.pay.saas.dialog.InputMemberDialog;
import com.talvatia.pay.saas.dialog.InputOrderParamDialog;
import com.talvatia.pay.saas.dialog.InputTextDialog;
import com.talvatia.pay.saas.dialog.MemberFastPayDialog;
import com.talvatia.pay.saas.dialog.MemberOrderDialog;
import com.talvatia.pay.saas.dialog.OrderCreditDialog;
import com.talvatia.pay.saas.dialog.OrderOnePayInfoDialog;
import com.talvatia.pay.saas.dialog.PayCouponDialog;
import com.talvatia.pay.saas.dialog.ScanQrcodeDialog;
import com.talvatia.pay.saas.dialog.SelectCashierListDialog;
import com.talvatia.pay.saas.dialog.TwCardPayDialog;
import com.talvatia.pay.saas.factory.MealAssistFactory;
import com.talvatia.pay.saas.jarmodel.DiscountItemModel;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OldWeakInfoModel;
import com.talvatia.pay.saas.jarmodel.PayCouponListModel;
import com.talvatia.pay.saas.jarmodel.TableCacheModel;
import com.talvatia.pay.saas.jarmodel.TableDiscountInfoModel;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.listener.VipVerifyListener;
import com.talvatia.pay.saas.manager.AppCouponManager;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.FyScreenManager;
import com.talvatia.pay.saas.manager.OrderBillManager;
import com.talvatia.pay.saas.manager.OrderDisManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.manager.TableCacheManager;
import com.talvatia.pay.saas.manager.WxFacePayManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.message.OrderStatusMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.CurrencyModel;
import com.talvatia.pay.saas.model.DeskStateModel;
import com.talvatia.pay.saas.model.ExchangeRateConfig;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.model.RechargeRuleModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.model.VerityBalanceModel;
import com.talvatia.pay.saas.model.vipModels.PresentationVipInfoModel;
import com.talvatia.pay.saas.params.InputMemberQueryParams;
import com.talvatia.pay.saas.params.OrderAddProductParams;
import com.talvatia.pay.saas.params.OrderGoPayParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.setting.model.CashierDisConfig;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.GlideHelp;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.utils.WipeZeroOptionHelper;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.saas.order.client.order.GroupPayDisData;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Panel view that also handles its own button clicks; onClick picks the action from the clicked
 * view id, and every action is blocked while isLoading is true.
 */
public class OrderPayView extends BaseLayoutView implements View.OnClickListener {
    private static final String TAG="OrderPayView";
    /**
     * Host listener for order changes and order completion; setNewOrderModel with isNotify true
     * and the onOrderOver relay call it without a null check, so the host must set it before an
     * order is loaded.
     */
    protected OnOrderChangeListener onOrderChangeListener;
    /**
     * What codes for the handler built in initView: 1 runs updateShopCart, 2 runs refreshOrderAll
     * and 3 saves the light cart state; other methods send and remove these codes as bare numbers,
     * so the values must stay as they are.
     */
    private static final int MSG_VIEW_SHOW=1;
    private static final int MSG_UPDATE_AMT=2;
    private static final int MSG_SAVE_LIGHT_DATA=3;
    private static final int TIP_SELECT_WAIT_SECONDS=60;
    /**
     * Preference key for whether the quick wipe-zero buttons are shown; showZeroWipeMenu and
     * updateZeroQuickUI write the same text as a literal, so all three must stay equal.
     */
    private static final String SP_KEY_ZERO_QUICK_SHOW="order_zero_quick_show";
    /*****充值信息******/
    GoPayRechargeParams rechargeParams;
    /**
     * Current order; null for a light cart that has no server order yet. It is replaced by
     * setNewOrderModel, setData, cache loads and several server callbacks, so do not hold on to an
     * old reference across an async call.
     */
    OrderModel orderModel;
    /**
     * Local cart record of the light flow, holding meal code, guest count, light table, pending
     * remark and third order number; newDBOrderModel creates it when it is missing.
     */
    DBOrderModel dbOrderModel;
    /**
     * Adjusted payable amount copied from the calculation result each time updatePayAmtUI runs.
     */
    long needPayAmt;
    /****支付方式******/
    List<PayTypeModel> payTypeList=new ArrayList<>();
    /**
     * The same pay types keyed by pay id; it must be changed together with payTypeList, and the
     * code looks up "YFK", "CASH" and "scte" in it.
     */
    Map<String,PayTypeModel> payTypeHashMap=new HashMap<>();
    NewPayTypeAdapter payTypeAdapter;
    /**
     * Marks that the cart changed since the last successful confirm; updateShopCart and a failed
     * confirm set it, a successful confirm clears it, and it is copied into OrderParams for the
     * server.
     */
    boolean orderChange=true;
    /**
     * heavy action work
     */
    HeavyActionWork heavyActionWork=new HeavyActionWork();
    /**
     * Open fast cash-input dialog, kept so closeCashDialog can dismiss it; nulled when the dialog
     * reports an amount or is cancelled.
     */
    InputOrderAmtDialog fastCashOrderPay;
    /**
     * Set just before the confirm request and cleared in its callback; while true,
     * requestConfirmOrder refuses a second confirm and fastOrderPay returns at once.
     */
    boolean isOrderConfirming;
    /**
     * Set by the finish-and-print button; sent with the confirm so the server only prints, and
     * reset in the confirm callback.
     */
    boolean payDonePrintTicket;
    PopupWindow zeroWipePop;
    /**
     * True from construction and from loadCacheBefour until loadCacheDone; while true, clicks and
     * pay readiness checks are refused, refreshAllCalcAmt does nothing and a non-holding save of
     * the light cart is skipped.
     */
    private boolean isLoading=true;
    /**
     * Time in milliseconds of the last successful member balance verification; zero forces the SMS
     * check again on the next balance payment.
     */
    long lastMemberVerityTime;
    /**
     * Pay type used by the pay flow now running; its check flag drives the grid highlight, so
     * clear that flag before replacing the field.
     */
    PayTypeModel selectPayTypeModel;
    /**
     * Credit account chosen in OrderCreditDialog; requestConfirmOrder drops it unless the pay type
     * is credit, and orderGoPay sends its id as the account id.
     */
    OrderAccountModel selectAccountModel;
    MemberInfoModel memberInfoModel;
    /**
     * Whether the current balance payment still needs password or SMS verification; set in
     * showBalanceVerity and fastBalanceVerity and cleared after a successful check.
     */
    boolean isMemberPayVerity=false;
    /**
     * 补差价支付模式
     */
    boolean scanChangeAmt=false;
    /**
     * Amount of this single payment in combined-pay mode; requestConfirmOrder forces it to zero
     * when combined pay is off or the order is a refund, and zero then means the whole payable
     * amount.
     */
    long partPayAmt=0;
    /**
     * When true, cache saves and cache loads (cacheData, loadHeavyCache, workPeedingOrder) do
     * nothing.
     */
    boolean isBookOrder;
    /**
     * Main-thread handler built in initView that delays and merges recalculation and light-cache
     * saves; see the message codes above.
     */
    Handler handler;
    int textColor;
    DeskInfoModel deskInfoModel;
    /**
     * Set before a member change notifies the cart, so the next updateShopCart recalculates at
     * once instead of waiting for the debounce.
     */
    boolean isMemberChange;
    /**
     * When true, the member-change branch of updateShopCart opens the member fast pay dialog after
     * recalculating.
     */
    boolean isShowFastPay;
    /**
     * Caller callback of printPreTicketWithOrder; finishPreTicket calls it once and clears it, and
     * while it is set orderConfirmOrder skips the required-tip check.
     */
    private Callback<Void> preTicketCallback;
    /**
     * Split bill whose pre-ticket is being printed; the confirm callback hands it to
     * confirmOrderBack, which then prints instead of paying, and clears the field.
     */
    private OrderBillInfoData tmpPrintBillInfo;
    /**
     * 优惠计算的最终结果类，任何更改后都会重新计算这个结果
     */
    OrderDisCalcRspData orderDisCalcRspData;
    //找零快捷
    LinearLayout zeroQuickLayout;
    /**
     * Amount of the quick or custom wipe now applied; zero when none. updateZeroType caps it to
     * the wipe base before use.
     */
    long zeroQuickAmt;
    /**
     * 零元快捷
     */
    String zeroQuickType;
    /**
     * Type of the wipe option the cashier picked; it only drives which quick button looks
     * selected, because every quick option is stored as "09" in zeroQuickType.
     */
    String zeroQuickUiType;
    /**
     * Host callback told after meal code, guest count or light table input is confirmed.
     */
    Callback onPayDataListener;
    /**
     * True while the current confirm is a pre-ticket print instead of a payment; onOrderPayOrder
     * sets it and the confirm callback and finishPreTicket reset it.
     */
    boolean printPreTicket;
    /***************************餐号**************/
    String mealCode="";
    TextView zeroPointTv;
    /**
     * Set after the meal code and guest dialog is confirmed, so isNotInput stops asking again;
     * cleared with the cart.
     */
    boolean isIgnoreInput;
    /**
     * The cashier's own combined-pay choice, kept apart from the forced state computed by
     * isCombinedPayRequired so that lifting a forced state restores the cashier's choice.
     */
    private boolean combinedPayManuallyEnabled;
    /**
     * AUTO follows the tip config of the active pay type; CHARGE and WAIVE are cashier overrides.
     * Where the shop config forces a tip, several methods turn WAIVE back into CHARGE.
     */
    private DataConstants.TipChargeMode tipChargeMode=DataConstants.TipChargeMode.AUTO;
    /** 当前用于小费配置的支付方式 */
    private PayTypeModel activeTipPayType;
    /** 已确认收取小费的支付方式 */
    private PayTypeModel confirmedTipPayType;
    /**
     * Pending tip choice on the second screen; non-null while waiting, and holds the pay type and
     * the way to resume paying once the customer confirms.
     */
    private TipConfigModel.TipSelectionSession tipSelectionSession;
    /**
     * Countdown dialog shown while the customer chooses a tip; its finish callback cancels the
     * session it was opened for.
     */
    private AppWaitDialog tipSelectWaitingDialog;
    /**
     * Cash the customer handed over; it may exceed the payable amount, is sent as the received
     * amount and is zeroed for refund orders.
     */
    long cashReceivedAmt;
    /**
     * Whether the "scte" pay type exists; in combined-pay mode the pay button is enabled only when
     * it does.
     */
    private boolean hasScanPayType;
    TitleValueView befourPayAmtTv;
    /**
     * Open split-bill dialog; while it is non-null, incoming orders are marked as split and the
     * bill wipe-zero amount is synced in updatePayAmtUI.
     */
    private OrderBillListDialog billListDialog;
    TitleValueView cashierDiscountTv;
    View currencyLayout;
    TextView currencyNameTv;
    TextView currencyValueTv;
    /**
     * Split bill being paid now; when non-null, confirm and go-pay use that bill's amount and
     * second order number.
     */
    private OrderBillInfoData currentBillInfo;
    TextView customerBalanceTv;
    TextView customerCardNoTv;
    View customerInfoLayout;
    View customerInfoView;
    TextView customerLevelTv;
    ImageView customerLogoIv;
    TextView customerNameTv;
    OrderDiscountItemLayout discountItemLayout;
    Button doneOrderBtn;
    private View extFlow;
    TextView fixAmtTv;
    /**
     * Table chosen for a light order; its id and name override those of deskInfoModel in
     * OrderParams.
     */
    private DeskInfoModel lightDeskInfoModel;
    TextView memberDisAmtInfoTv;
    TitleValueView memberDisAmtTv;
    View noCustomerView;
    TitleValueView oldWeakDisAmtTv;
    TitleValueView orderAmtTv;
    TitleValueView orderDisAmtTv;
    OrderPayListAdapter orderPayListAdapter;
    /*****支付信息******/
    Button orderZeroView;
    TitleValueView payAmtTv;
    Button payBtn;
    Button payDonePrintTicketBtn;
    CheckBox payExtCb;
    PayGroupListAdapter payGroupListAdapter;
    RecyclerView payRecordRecyclerView;
    GridView payTypeGridView;
    Button printCustomOrderBtn;
    CheckBox printInvoiceCb;
    CheckBox printTicketCb;
    /**
     * One-shot flag read and cleared by swithConfirmOrder; when set, the heavy-order server query
     * before confirm is skipped.
     */
    private boolean skipQueryOrder;
    Button splitOrderBtn;
    private TaxFeeAdapter taxFeeAdapter;
    private TaxFeeDetailDialog taxFeeDetailDialog;
    TitleValueView taxInDisAmtTv;
    RecyclerView taxRecyclerView;
    TextView tipChargeTv;
    TextView tipNoneTv;
    TitleValueView tipPayAmtTv;
    /**
     * Signature image from the second screen; saveTipSignatureToDb stores it against the order
     * after the next successful confirm and then clears it.
     */
    private String tipSignatureBase64;
    LinearLayout tipSwitchLayout;

    /**
     * Inflates the layout and wires every widget through initView.
     */
    public OrderPayView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
        initView();
    }
    public OrderPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    public OrderPayView(Context context) {
        super(context);
    }
    public OrderPayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Remaining amount to collect from the latest calculation; needs orderDisCalcRspData to be
     * set.
     */
    private long getOrderPayAmt(){
        return orderDisCalcRspData.getOrderPayAmt();
    }


    /**
     * Inflates the layout, finds all widgets and sets every listener; all other methods use the
     * views found here, so it must run first. It ends by setting no member, which shows the empty
     * member area and reloads the cart calculation.
     */
    @Override
    public void initView() {
        super.initView();
        textColor=getResources().getColor(R.color.pay_zero_text);
        // Colour used by the calculation manager for highlighted amount text.
        AppCalcManager.getInstance().setHignTextColor(textColor);
        LayoutInflater.from(getContext()).inflate(R.layout.order_pay_view_layout, this, true);
        payRecordRecyclerView=findViewById(R.id.payRecordRecyclerView);
        payRecordRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        payGroupListAdapter=new PayGroupListAdapter(getContext());
        orderPayListAdapter=new OrderPayListAdapter(getContext());
        // One list shows group (coupon) payments first, then the pay records, through a single
        // concatenated adapter.
        ConcatAdapter concatAdapter=new ConcatAdapter(payGroupListAdapter,orderPayListAdapter);
        payRecordRecyclerView.setAdapter(concatAdapter);
        int groupDividerHeight=getResources().getDimensionPixelSize(R.dimen.margin_3);
        RecyclerView.ItemDecoration itemDecoration=new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position=parent.getChildAdapterPosition(view);
                // Spacing is added only below group rows that are not the last group row; with
                // three group rows, positions 0 and 1 get spacing and the pay records get none.
                if (position!=RecyclerView.NO_POSITION && position<payGroupListAdapter.getItemCount()-1) {
                    // 只在组合支付列表的item之间添加间距
                    outRect.bottom=groupDividerHeight;
                }
            }
        };
        payRecordRecyclerView.addItemDecoration(itemDecoration);
        payGroupListAdapter.setOnPayGroupListener(new PayGroupListAdapter.OnPayGroupListener() {
            @Override
            public void onPayGroupRemove(GroupPayDetail groupPayDetail) {
                // Removes the group payment from the calculation and re-applies the group data;
                // the server sync runs only when the removed item is not a third-party coupon.
                AppCalcManager.getInstance().removeGroupPay(groupPayDetail);
                selectGroupSync(null,!AppCalcUtils.isThirdCoupon(groupPayDetail));
            }

            @Override
            public void onPayGroupRemoveList(List<String> list) {
                // Removing several group payments always syncs with the server afterwards.
                AppCalcManager.getInstance().removeGroupPayList(list);
                selectGroupSync(null,true);
            }

            @Override
            public void onPayGroupAddProduct(GroupPayDetail groupPayDetail) {
                // The coupon's product must exist in the local product store; if it is missing the
                // cashier is told to sync product data first.
                ProductModel productModel = SqliteProductManager.getInstance().findProduct(groupPayDetail.getGoodsId());
                if (productModel==null){
                    AppInfoUtils.toast(I18nUtils.getString(R.string.wei_zhao_dao_dui_ying_shang_pin_dqing_tong_bu_shang_pin_shu_ju_hou_zhong_shi));
                }else {
                    StringBuilder content = new StringBuilder(I18nUtils.getString(R.string.que_ding_tian_jia_shang_pin))
                            .append("\"").append(productModel.getGoodsName()).append("\"")
                            .append(I18nUtils.getString(R.string.ma_j));
                    // Asks before adding the product; only the second button adds it to the cart
                    // or order.
                    DialogUtils.showWarnDialog(activity,I18nUtils.getString(R.string.wen_xin_ti_shi),
                            content.toString(),
                            (dialog, witch) -> {
                                dialog.dismiss();
                            },
                            (dialog, witch) -> {
                                dialog.dismiss();
                                XLog.d("收银机手动添加团购券对应商品，商品ID："+productModel.getGoodsId()+",商品名称："+productModel.getGoodsName()+",券名称："+groupPayDetail.getCashierDiscountName());
                                payGroupAddProduct(productModel);
                            });
                }
            }
        });
        orderPayListAdapter.setOnPayActionListener(new OrderPayListAdapter.OnPayActionListener() {
            @Override
            public void onRefundAmt(OrderPayModel model) {
                showInputRefundAmt(true, model, null);
            }

            @Override
            public void changeDepositState(OrderPayModel model,boolean isDeposit) {
                // Updates the deposit state of a pay record on the server, then rebuilds the pay
                // list with a forced recalculation whatever the result.
                heavyActionWork.orderUpdateDeposit(orderModel, model, isDeposit, new Callback<OrderPayModel>() {
                    @Override
                    public void onCallback(boolean success, String msg, OrderPayModel data) {
                        updatePayList(true,false);
                    }
                });
            }

            @Override
            public void queryPayList(OrderPayModel model) {
                queryOrderPayList(model);
            }
        });
        discountItemLayout=findViewById(R.id.discountItemLayout);
        customerInfoLayout=findViewById(R.id.customerInfoLayout);
        noCustomerView=findViewById(R.id.noCustomerView);
        customerInfoView=findViewById(R.id.customerInfoView);
        payDonePrintTicketBtn=findViewById(R.id.payDonePrintTicketBtn);
        noCustomerView.setOnClickListener(this);
        customerInfoView.setOnClickListener(this);
        payDonePrintTicketBtn.setOnClickListener(this);
        findViewById(R.id.exitCustomerBtn).setOnClickListener(this);
        initTaxRecycler();
        discountItemLayout.setOnDiscountItemListener(new OrderDiscountItemLayout.OnDiscountItemListener() {
            @Override
            public void onDiscountItemChangeCount(FullOrderDisData fullOrderDisData, int selectNum, int currentOKNum) {
                // Discount count changes are refused while a split bill is in progress.
                if(heavyActionWork.isBillSplitToast(orderModel)){
                    return;
                }
                // Refuses a count that would make discounts exceed the amount they can deduct.
                if (!AppCalcManager.getInstance().isCanAddDiscountModel(orderModel,fullOrderDisData,selectNum,currentOKNum)){
                    AppInfoUtils.toast(I18nUtils.getString(R.string.zhe_kou_jian_wei_chao_e_di_kou_i));
                    return;
                }
                // currentOKNum is passed on as the selected type of the full-order discount.
                updateDiscountList(fullOrderDisData,currentOKNum);
            }
        });
        findViewById(R.id.memberChangeAmtView).setOnClickListener(this);
        findViewById(R.id.orderChangeAmtView).setOnClickListener(this);
        findViewById(R.id.orderChangeDisView).setOnClickListener(this);
        findViewById(R.id.befourPayAmtTv).setOnClickListener(this);
        orderZeroView=findViewById(R.id.orderZeroView);
        orderZeroView.setOnClickListener(this);

        customerLogoIv=findViewById(R.id.customerLogoIv);
        customerNameTv=findViewById(R.id.customerNameTv);
        customerLevelTv=findViewById(R.id.customerLevelTv);
        customerCardNoTv=findViewById(R.id.customerCardNoTv);
        customerBalanceTv=findViewById(R.id.customerBalanceTv);
        payTypeGridView=findViewById(R.id.payTypeGridView);
        payTypeGridView.setAdapter(payTypeAdapter=new NewPayTypeAdapter(getContext()));
        // Grid column count comes from the general config and is set again in updateConfig.
        payTypeGridView.setNumColumns(SSAppConfig.getGeneralConfig().getPayTypeColumn());
        payTypeAdapter.setDataList(payTypeList);
        payTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position indexes payTypeList directly, so that list must match what the adapter
                // shows.
                PayTypeModel payTypeModel=payTypeList.get(position);
                onClickPayType(payTypeModel);
            }
        });
        extFlow=findViewById(R.id.extFlow);
        updateCombinedPaySwitchVisibility();
        payExtCb=findViewById(R.id.payExtCb);
        // Disabled until updateCheckExtState decides whether the cashier may change it.
        payExtCb.setEnabled(false);
        payExtCb.setOnClickListener(v -> {
            // Stores the cashier's choice first, so that updateCheckExtState can combine it with
            // the forced state before the buttons are redrawn.
            combinedPayManuallyEnabled=payExtCb.isChecked();
            updateCheckExtState();
            updateSubmitBtn();
        });

        printInvoiceCb=findViewById(R.id.printInvoiceCb);
        printTicketCb=findViewById(R.id.printTicketCb);
        refreshPrintTicketCb();
        // Unchecking asks for confirmation: the first button puts the check back and the second
        // keeps it off. Checking shows no dialog.
        printTicketCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!printTicketCb.isChecked()){
                    DialogUtils.showWarnDialog(activity,"",I18nUtils.getString(R.string.shi_fou_qu_xiao_da_yin_xiao_piao_j),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int witch) {
                            dialog.dismiss();
                            printTicketCb.setChecked(true);
                        }
                    },new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int witch) {
                            dialog.dismiss();
                            printTicketCb.setChecked(false);
                        }
                    });
                }
            }
        });
        payBtn=findViewById(R.id.payBtn);
        payBtn.setOnClickListener(this);
        doneOrderBtn=findViewById(R.id.doneOrderBtn);
        doneOrderBtn.setOnClickListener(this);
        splitOrderBtn=findViewById(R.id.splitOrderBtn);
        splitOrderBtn.setOnClickListener(this);
        orderAmtTv=findViewById(R.id.orderAmtTv);
        orderAmtTv.setRightActionVisibility(View.GONE);
        // Right action of the order amount row reloads the order from the server; it is shown only
        // when the order has a server number.
        orderAmtTv.setRightActionClick(v->{
            if(ClickUtils.isFastDoubleClick()){
                return;
            }
            if(orderModel!=null && orderModel.getOrderNo()>0){
                queryOrderInfo("",orderModel.getOrderNo(),null);
            }
        });
        memberDisAmtTv=findViewById(R.id.memberDisAmtTv);
        memberDisAmtInfoTv=findViewById(R.id.memberDisAmtInfoTv);
        memberDisAmtInfoTv.setOnClickListener(this);
        orderDisAmtTv=findViewById(R.id.orderDisAmtTv);
        cashierDiscountTv=findViewById(R.id.cashierDiscountTv);
        fixAmtTv=findViewById(R.id.fixAmtTv);
        befourPayAmtTv=findViewById(R.id.befourPayAmtTv);
        taxInDisAmtTv=findViewById(R.id.taxInDisAmtTv);
        oldWeakDisAmtTv=findViewById(R.id.oldWeakDisAmtTv);
        oldWeakDisAmtTv.setOnClickListener(this);
        currencyLayout=findViewById(R.id.currencyLayout);
        currencyNameTv=findViewById(R.id.currencyNameTv);
        currencyValueTv=findViewById(R.id.currencyValueTv);
        // 左侧按钮用于取消所有优惠
        befourPayAmtTv.setLeftBtnClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtils.isFastDoubleClick()){
                    return;
                }
                if(heavyActionWork.isBillSplitToast(orderModel)){
                    return;
                }
                DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.shi_fou_qu_xiao_suo_you_de_you_hui_j), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int witch) {
                        dialog.dismiss();
                        onResetDiscount();
                    }
                });
            }
        });
        tipPayAmtTv=findViewById(R.id.tipPayAmtTv);
        // Opens the tip amount dialog; a confirmed tip switches to CHARGE with tip payment enabled
        // and recalculates.
        tipPayAmtTv.setLeftBtnClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()){
                    return;
                }
                if(heavyActionWork.isBillSplitToast(orderModel)){
                    return;
                }
                DialogUtils.showOrderTipAmtDialog(activity, orderDisCalcRspData, new OrderTipSelectDialog.OnTipSelectListener() {
                    @Override
                    public void onConfirm(String errMsg, long updateAmt) {
                        applyConfirmedTip();
                    }
                });
            }
        });
        tipSwitchLayout=findViewById(R.id.tipSwitchLayout);
        tipNoneTv=findViewById(R.id.tipNoneTv);
        tipChargeTv=findViewById(R.id.tipChargeTv);
        // Tapping a side that is already selected returns to AUTO (see toggleTipChargeMode).
        tipNoneTv.setOnClickListener(v -> toggleTipChargeMode(false));
        tipChargeTv.setOnClickListener(v -> toggleTipChargeMode(true));
        updateTipChargeModeUI();
        zeroPointTv=findViewById(R.id.zeroPointTv);
        payAmtTv=findViewById(R.id.payAmtTv);
        zeroQuickLayout=findViewById(R.id.zeroQuickLayout);
        // Messages are handled on the thread that built the view; recalculation and cache saves
        // always run there.
        handler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case MSG_VIEW_SHOW:
                        updateShopCart();
                        break;
                    case MSG_UPDATE_AMT:
                        refreshOrderAll();
                        break;
                    case MSG_SAVE_LIGHT_DATA:
                        // Saves the light cart state without holding the order.
                        peedingOrder(false);
                }
                return true;
            }
        });
        // Relays HeavyActionWork events into this view.
        heavyActionWork.setOnOrderChangeListener(new OnOrderChangeListener() {
            @Override
            public void onOrderChange(OrderModel orderModel1) {
                setNewOrderModel(orderModel1,true);
            }

            @Override
            public void onOrderOver(OrderModel orderModel1) {
                // Clears this view's order state before telling the host the order is over.
                clearCache();
                onOrderChangeListener.onOrderOver(orderModel1);
            }

            @Override
            public void onMemberChange(MemberInfoModel memberInfoModel) {
                // A member change from the server first drops the old member discounts, then
                // applies the new member as if the cashier had entered it.
                AppCalcManager.getInstance().resetMemberData();
                inputMemberResult(false,memberInfoModel);
            }

            @Override
            public void onMemberLogin(MemberInfoModel memberInfoModel) {
                setMemberInfoModel(memberInfoModel,true);
                checkMemberPayType(true);
            }
        });
        // Starts with no member, which shows the empty member area.
        setMemberInfoModel(null,true);
    }

    public void setOnPayDataListener(Callback onPayDataListener) {
        this.onPayDataListener = onPayDataListener;
    }

    public void setOnOrderChangeListener(OnOrderChangeListener onOrderChangeListener) {
        this.onOrderChangeListener=onOrderChangeListener;
    }
    public void setBookOrder(boolean bookOrder) {
        isBookOrder = bookOrder;
    }



    /**
     * Re-applies settings that may have changed; each widget is null-checked, and the pay types
     * are reloaded with the member card type and the selection reset.
     */
    @Override
    public void updateConfig() {
        super.updateConfig();
        if (extFlow!=null){
            updateCombinedPaySwitchVisibility();
        }
        if (payTypeGridView!=null){
            payTypeGridView.setNumColumns(SSAppConfig.getGeneralConfig().getPayTypeColumn());
        }
        if (printInvoiceCb!=null){
            // The invoice checkbox shows when SettingConst.isJpApp is set or the logged-in user
            // supports invoices.
            if (SettingConst.isJpApp||LoginCtrl.getInstance().getUserModel().isSupportInvoice()){
                printInvoiceCb.setVisibility(VISIBLE);
            }else {
                printInvoiceCb.setVisibility(GONE);
            }
        }
        loadPayType();
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Tapping a tax row opens its detail dialog; the field is kept so refreshOrderAll can refresh
     * it, and it is nulled on dismiss.
     */
    private void initTaxRecycler() {
        taxRecyclerView = (RecyclerView) findViewById(R.id.taxRecyclerView);
        taxRecyclerView.setLayoutManager(new LinearLayoutManager(taxRecyclerView.getContext()));
        taxFeeAdapter = new TaxFeeAdapter();
        taxFeeAdapter.setOnItemClickListener(info -> {
            taxFeeDetailDialog = new TaxFeeDetailDialog(ActivityManager.getInstance().getCurrentActivity(), info, orderModel);
            taxFeeDetailDialog.setOnDismissListener(di -> taxFeeDetailDialog = null);
            taxFeeDetailDialog.show();
        });
        taxRecyclerView.setAdapter(taxFeeAdapter);
    }

    /**
     * The parameter orderChange shadows the boolean field of the same name; the field is untouched
     * here. The order is compared with the old one before anything is replaced, and a finished
     * order only closes the split dialog. An unchanged order stops early; otherwise the order is
     * loaded into the calculation, a recalculation is queued when needed, the pay list is rebuilt
     * and, if isNotify, the host is told.
     */
    public void setNewOrderModel(OrderModel orderChange, boolean isNotify) {
        boolean isChange = OrderUtils.isOrderChange(this.orderModel, orderChange);
        XLog.d("OrderPayView setNewOrderModel=" + orderChange + " notify=" + isNotify + " isChange=" + isChange + " isConfirmOrder=" + (orderChange != null && orderChange.isConfirmOrder));
        // isChange is taken against the old model before any early return.
        if (overOrderModel(orderChange)) {
            closeBillDialog();
            return;
        }
        if (!isChange) {
            return;
        }
        this.orderModel = orderChange;
        if (billListDialog != null) {
            // While the split dialog is open, every new order is flagged as split with "1".
            orderChange.setHasBillSplit("1");
        }
        if (this.orderModel != null && !this.orderModel.isHeavyOrder()) {
            // Light orders are stored in the cart manager and their local state saved without
            // holding the order.
            ShopCartManager.getInstance().setLightOrderModel(this.orderModel);
            peedingOrder(false);
        }
        AppCalcManager.getInstance().loadOrderInfo(this.orderModel, payTypeHashMap);
        debugOrderNo();
        setOrderListener();
        if (isNeedRefreshAmt(orderChange)) {
            refreshAllCalcAmt(true);
        }
        updateOrderPayList();
        if (isNotify) {
            onOrderChangeListener.onOrderChange(this.orderModel);
        }
    }

    /**
     * A recalculation is needed for any order that is not confirmed, and for a heavy order whose
     * guest count differs from the stored old/weak info; that info is updated first. Example:
     * old/weak info for 2 guests and an order with 4 sets the count to 4 and returns true. A null
     * order returns false.
     */
    private boolean isNeedRefreshAmt(OrderModel orderChange) {
        boolean needRefresh = false;
        if (orderChange != null) {
            if (orderChange.isHeavyOrder()) {
                OldWeakInfoModel oldWeakUserInfoData = AppCalcManager.getInstance().getOldWeakUserInfoData();
                if (oldWeakUserInfoData != null && oldWeakUserInfoData.getUserInfoCount() != orderChange.getGuestsCount()) {
                    oldWeakUserInfoData.setGuestCount(orderChange.getGuestsCount());
                    needRefresh = true;
                }
            }
            if (!orderChange.isConfirmOrder) {
                needRefresh = true;
            }
        }
        return needRefresh;
    }

    /**
     * True when the calculation has any group payment lines, a times-card payment is used, or the
     * order already has paid multi-payments or group payments.
     */
    public boolean hasOrderPayAmt() {
        boolean hasFestPay = orderDisCalcRspData != null && orderDisCalcRspData.getGroupPayDisData().getGroupPayDisList() != null && !orderDisCalcRspData.getGroupPayDisData().getGroupPayDisList().isEmpty();
        boolean hasTimePay = AppCalcUtils.isTimeCardPay(orderDisCalcRspData);
        boolean hasMultiPay = orderModel != null && (orderModel.getMultiTotalPayAmt() > 0 || !orderModel.getGroupPayMap().isEmpty());
        return hasFestPay || hasMultiPay || hasTimePay;
    }

    /**
     * Decides whether combined pay is forced on. A heavy order without auto clear-desk always
     * forces it. Otherwise any of these forces it: paid multi-payments, face-value member payment
     * with money still due, a new-user coupon, a times card, an anti-checkout order, a partial
     * amount different from the payable amount, a heavy-order deposit, or split-bill payment.
     * Example: partPayAmt 3000 against a payable 5000 forces it; 5000 against 5000 does not. Needs
     * orderDisCalcRspData to be set.
     */
    private boolean isCombinedPayRequired() {
        boolean isHeavyOrder = orderModel != null && orderModel.isHeavyOrder();
        if (isHeavyOrder && !LoginCtrl.getInstance().getUserModel().isAutoClearDesk()) {
            return true;
        }
        boolean isAntiCheckouted = orderModel != null && orderModel.isAntiCheckouted();
        boolean hasFaceMemberPay = orderDisCalcRspData.getGroupPayDisData().getTotalFaceAmt() > 0 && orderDisCalcRspData.getOrderPayAmt() > 0;
        boolean hasMultiPay = orderModel != null && orderModel.getMultiTotalPayAmt() > 0;
        boolean hasDepositPay = isHeavyOrder && orderModel.getProductDepositAmt(false) > 0;
        boolean hasNewUserCoupon = AppCalcUtils.hasNewCoupon(orderDisCalcRspData.getGroupPayDisData());
        boolean hasTimeCardPay = AppCalcUtils.isTimeCardPay(orderDisCalcRspData);
        boolean isPartPayActive = partPayAmt > 0 
                && orderDisCalcRspData.getOrderPayAmt() > 0 
                && partPayAmt != orderDisCalcRspData.getOrderPayAmt();
        
        return hasMultiPay 
                || hasFaceMemberPay 
                || hasNewUserCoupon 
                || hasTimeCardPay 
                || isAntiCheckouted 
                || isPartPayActive 
                || hasDepositPay 
                || (orderModel!=null && orderModel.isBillSplitPay());
    }

    /**
     * Checked when forced, or when the cashier chose it and the order is not a refund. Editable
     * only when not forced, a calculation exists, not a refund, and either the cashier already
     * chose it or money is still due. The isOrderLoaded test comes first, so a missing calculation
     * never reaches getOrderPayAmt.
     */
    private void updateCheckExtState() {
        boolean isOrderLoaded = orderDisCalcRspData != null;
        boolean isRefund = isRefundOrder();
        boolean presetTrue = isOrderLoaded && isCombinedPayRequired();
        payExtCb.setChecked(presetTrue || (combinedPayManuallyEnabled && !isRefund));
        payExtCb.setEnabled(!presetTrue && isOrderLoaded && !isRefund && (combinedPayManuallyEnabled || orderDisCalcRspData.getOrderPayAmt() > 0));
        XLog.i("OrderPayView 修改多次支付标记="+payExtCb.isChecked());
    }

    private void updateCombinedPaySwitchVisibility() {
        extFlow.setVisibility(SSAppConfig.getGeneralConfig().isShowCombinedPaySwitch() ? View.VISIBLE : View.GONE);
    }

    /**
     * Turns combined pay off and locks the switch until updateCheckExtState runs again.
     */
    private void resetCombinedPaySwitch() {
        combinedPayManuallyEnabled = false;
        payExtCb.setChecked(false);
        payExtCb.setEnabled(false);
    }

    /**
     * Refreshes the switch, the pay record list and the split button together; call it after any
     * order or amount change.
     */
    private void updateOrderPayList() {
        updateCheckExtState();
        updatePayList(false, false);
        updateSplitOrderBtnVisibility();
    }

    /**
     * Returns while the views are not built. The split button shows only when the config allows it
     * and the order is heavy; INVISIBLE keeps its layout space. During split payment the pay grid
     * is disabled and faded, and the tip button is shown only while the grid is enabled and the
     * tip applies to all pay types.
     */
    private void updateSplitOrderBtnVisibility() {
        if (splitOrderBtn == null || payTypeGridView == null) {
            return;
        }
        boolean showSplit = SSAppConfig.getGeneralConfig().isShowSplitBtn() && orderModel != null && orderModel.isHeavyOrder();
        splitOrderBtn.setVisibility(showSplit ? View.VISIBLE : View.INVISIBLE);

        if (showSplit && orderModel.isBillSplitPay()) {
            payTypeGridView.setEnabled(false);
            payTypeGridView.setAlpha(0.4f);
        } else {
            payTypeGridView.setEnabled(true);
            payTypeGridView.setAlpha(1f);
        }

        if (tipPayAmtTv != null && tipPayAmtTv.getVisibility() == View.VISIBLE) {
            TipConfigModel tipConfig = AppCalcManager.getInstance().getCurrentTipConfig();
            if (payTypeGridView.isEnabled() && tipConfig != null && tipConfig.isAllPayTypeUsed()) {
                tipPayAmtTv.setLeftBtnVisibility(View.VISIBLE);
            } else {
                tipPayAmtTv.setLeftBtnVisibility(View.INVISIBLE);
            }
        }
    }

    private void updateDonePrintTicket() {
        // The finish-and-print button shows only when nothing is left to pay, the order is fully
        // pre-paid, the list from getWxAppNotPayDetailList is empty and the pre-paid unpaid detail
        // list is not.
        boolean showDonePrintStandBtn = orderDisCalcRspData != null
                && orderDisCalcRspData.getOrderPayAmt() <= 0
                && orderModel != null
                && orderModel.isAllBefourPay()
                && orderModel.getWxAppNotPayDetailList().isEmpty()
                && !orderModel.getBefourNoPayDetailList().isEmpty();
        payDonePrintTicketBtn.setVisibility(showDonePrintStandBtn ? View.VISIBLE : View.GONE);
    }

    public void setOrderListener() {
        if (orderModel != null) {
            // Tells OrderManager which order number and third order number to follow for updates.
            OrderManager.getInstance().setListenerOrderId(orderModel.getOrderNoStr(), orderModel.getThirdOrderNo());
        }
    }

    private void showKeyBoard(int inputType, long disAmt, long inputMaxAmt, String showAmt) {
        showKeyBoard(inputType, disAmt, inputMaxAmt, showAmt, false);
    }

    /**
     * A lowest discount of 100 or more with that limit on, or a negative amount limit with that
     * limit on, counts as no discount right for the current cashier. Then another cashier is
     * picked from a list and that cashier is passed to the amount dialog; otherwise the current
     * cashier is used.
     */
    private void showKeyBoard(int inputType, long disAmt, long inputMaxAmt, String showAmt, boolean isSupportOrderDisSwitch) {
        boolean checked = true;
        //检查折扣权限
        CashierDisConfig disConfig = DeskActionWorkManager.getInstance().getCashierDisConfig();
        if (disConfig.isLowestState() && disConfig.getLowestDis() >= 100) {
            checked = false;
            AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_shou_yin_yuan_mei_you_zhe_kou_quan_xian_i));
        }
        if (disConfig.isLimitState() && disConfig.getLimitDis() < 0) {
            checked = false;
            AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_shou_yin_yuan_mei_you_zhe_kou_jin_e_quan_xian_i));
        }
        if (!checked) {
            DialogUtils.selectCashierDialog(activity, 1, null, DeskActionWorkManager.getInstance().getDishCashierId(), false,
                    new SelectCashierListDialog.OnSelectCahierListener() {
                        @Override
                        public void onSelectCashier(CashierInfoModel cashierInfoModel) {
                            showPayAmtDialog(inputType, disAmt, inputMaxAmt, showAmt, cashierInfoModel, isSupportOrderDisSwitch);
                        }
                    });
        } else {
            showPayAmtDialog(inputType, disAmt, inputMaxAmt, showAmt, DeskActionWorkManager.getInstance().getCashierInfoModel(), isSupportOrderDisSwitch);
        }
    }

    private void showPayAmtDialog(int inputType, long disAmt, long inputMaxAmt, String showAmt, CashierInfoModel cashierInfoModel) {
        showPayAmtDialog(inputType, disAmt, inputMaxAmt, showAmt, cashierInfoModel, false);
    }

    /**
     * The amount dialog reports an amount reduction or a discount rate; both go to
     * updateCashierPayAmt, which re-runs the calculation.
     */
    private void showPayAmtDialog(int inputType, long disAmt, long inputMaxAmt, String showAmt, CashierInfoModel cashierInfoModel, boolean isSupportOrderDisSwitch) {
        InputOrderAmtDialog inputOrderAmtDialog = new InputOrderAmtDialog(inputType, disAmt, inputMaxAmt, showAmt);
        inputOrderAmtDialog.setSupportOrderDiscountTypeSwitch(isSupportOrderDisSwitch);
        inputOrderAmtDialog.setCashierInfoModel(cashierInfoModel);
        inputOrderAmtDialog.setOnInputOrderAmtListener(new InputOrderAmtDialog.OnInputOrderAmtListener() {
            @Override
            public void onOrderAmtChange(int inputType, long amt, String amtStr) {
                // The reduction may not exceed the discountable part. Example: 10000 after member
                // discount with 3000 at fixed price allows at most 7000, so 8000 shows the
                // fixed-price notice and nothing changes.
                if (orderDisCalcRspData.getFixedPriceTotalAmt() > 0
                        && amt > orderDisCalcRspData.getAfterMemberDisAmt() - orderDisCalcRspData.getFixedPriceTotalAmt()) {
                    showFixAmt();
                    return;
                }
                updateCashierPayAmt(inputType, amt, 0, amtStr);
            }

            @Override
            public void onOrderDiscountChange(int inputType, double discount, String discountStr) {
                updateCashierPayAmt(inputType, 0, discount, discountStr);
            }
        });
        inputOrderAmtDialog.show(activity);
    }

    private void showFixAmt() {
        if (orderDisCalcRspData.getFixedPriceTotalAmt() > 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.gu_jia_shang_pin_bu_can_yu_you_mian_jin_e) + StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getFixedPriceTotalAmt()));
        }
    }

    /**
     * Retail entry for an order discount. It does nothing in customer mode, without a calculation,
     * when amounts are out of range or during a split bill, and runs only after the discount menu
     * right is verified.
     */
    public void showRetailOrderDiscountDialog() {
        if (LoginCtrl.getInstance().getUserModel().isCustomerBusi()) {
            return;
        }
        orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        if (orderDisCalcRspData == null || AppCalcManager.getInstance().isAmtOut()) {
            return;
        }
        if (heavyActionWork.isBillSplitToast(orderModel)) {
            return;
        }
        ActivityManager.getInstance().verifyMenuAction(VerifyAction.DISCOUNT, new OnVerifyActionListener() {
            @Override
            public void onVerifyAction(boolean result, String msg, VerifyMenuModel verifyMenuModel) {
                if (!result) {
                    return;
                }
                // Discountable amount is the after-member total minus fixed-price goods; when all
                // goods are fixed-price only the notice is shown.
                long afterDisAmt = orderDisCalcRspData.getAfterMemberDisAmt() - orderDisCalcRspData.getFixedPriceTotalAmt();
                if (orderDisCalcRspData.getFixedPriceTotalAmt() > 0 && afterDisAmt == 0) {
                    showFixAmt();
                    return;
                }
                showKeyBoard(0, afterDisAmt, orderDisCalcRspData.getAfterMemberDisAmt(), orderDisAmtTv.getValue(), true);
            }
        });
    }

    /**
     * Toggles wipe-zero from the retail screen. Any quick wipe is cleared first; if a wipe amount
     * is applied the wipe type is removed, otherwise the shop wipe method is applied by
     * calcOrderAmt(true).
     */
    public void toggleRetailZeroWiping() {
        orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        if (orderDisCalcRspData == null || heavyActionWork.isBillSplitToast(orderModel)) {
            return;
        }
        clearZeroQuickState();
        if (orderDisCalcRspData.getWipeZeroDisAmt() != 0) {
            AppCalcManager.getInstance().setWipeZeroType(null);
            refreshPayAmt();
            return;
        }
        calcOrderAmt(true);
    }

    /**
     * Pays partPayAmt with the given pay type directly, with no amount dialog; used for split
     * bills and bill pre-tickets.
     */
    public void startOrderPayAmt(long partPayAmt, PayTypeModel payTypeModel) {
        this.selectPayTypeModel = payTypeModel;
        this.partPayAmt = partPayAmt;
        onOrderPayOrder();
    }

    /**
     * Free orders, scan-list payments and meal-assist payments take the whole payable amount
     * without a dialog. For balance payment the input limit is capped by the member balance;
     * example: payable 5000 and balance 3000 give a limit of 3000, and a balance of 0 or less
     * stops with a notice. If a balance restriction check starts, the dialog opens from its
     * callback with the smaller of the usable balance and that limit.
     */
    private void showInputPayAmt() {
        if (orderDisCalcRspData.getOrderPayAmt() <= 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_dai_zhi_fu_de_jin_e_i));
            return;
        }
        //免单
        if (selectPayTypeModel.isFreePayType()) {
            partPayAmt = orderDisCalcRspData.getOrderPayAmt();
            onOrderPayOrder();
            return;
        }
        //扫单
        if (selectPayTypeModel.isScanListPay()) {
            partPayAmt = orderDisCalcRspData.getOrderPayAmt();
            onOrderPayOrder();
            return;
        }
        if (selectPayTypeModel.isMealAssistPay()) {
            partPayAmt = orderDisCalcRspData.getOrderPayAmt();
            onOrderPayOrder();
            return;
        }
        long finalInputMaxAmt = orderDisCalcRspData.getOrderPayAmt();
        if (memberInfoModel != null && selectPayTypeModel.isBalance()) {
            if (memberInfoModel.getBalance() < finalInputMaxAmt) {
                if (memberInfoModel.getBalance() <= 0) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.hui_yuan_yu_e_bu_zu_i));
                    return;
                }
                finalInputMaxAmt = memberInfoModel.getBalance();
            }
        }
        final long inputMaxAmt = finalInputMaxAmt;
        if (isBalancePayStint(true, new Callback<VerityBalanceModel>() {
            @Override
            public void onCallback(boolean isSuccess, String msg, VerityBalanceModel verityBalanceModel) {
                if (!heavyActionWork.checkVerityBalanceModel(true, activity, verityBalanceModel)) {
                    return;
                }
                long balanceInputMaxAmt = Math.min(verityBalanceModel.getUsableBalace(), inputMaxAmt);
                XLog.d("OrderPayView 【限制余额支付】最大支付金额=" + balanceInputMaxAmt);
                showInputAmt(balanceInputMaxAmt, verityBalanceModel);
            }
        })) {
            return;
        }
        showInputAmt(finalInputMaxAmt, null);
    }

    /**
     * Returns true when an async balance-restriction check has started, so the caller must stop
     * and wait for the callback; false means no restriction applies. With isCheckBalDis true it
     * only applies to a balance pay type; with false (refunds, finishing) it applies whenever
     * there is a restricted member. If building the params throws, a notice shows and true is
     * still returned, so the caller stops.
     */
    private boolean isBalancePayStint(boolean isCheckBalDis, Callback<VerityBalanceModel> callback) {
        boolean isBlockade = false;
        if (isCheckBalDis && (selectPayTypeModel == null || !selectPayTypeModel.isBalance())) {
            //未选余额支付，无需判断
            return isBlockade;
        }
        if (memberInfoModel != null && !memberInfoModel.isBalancePayNoStint()) {
            final OrderParams orderParams = new OrderParams();
            isBlockade = true;
            try {
                orderParams.setOrderChange(orderChange);
                CartHelps.packageOrderParams(payExtCb.isChecked(), null, null, memberInfoModel, deskInfoModel, orderModel, orderDisCalcRspData, orderParams);
            } catch (Exception e) {
                XLog.e("isBalancePayStint 处理异常", e);
                AppInfoUtils.toast(e.getMessage());
                return isBlockade;
            }
            ActivityManager.getInstance().showDialog();
            // Desk mode checks the balance at once; otherwise the order is created on the server
            // first so the check has an order number.
            if (LMAppConfig.isDeskBusi) {
                //有桌台不需要创建直接校验
                heavyActionWork.checkBalancePay(orderParams, callback);
                return isBlockade;
            }
            if (payExtCb.isChecked()) {
                // With combined pay on, the whole payable amount is sent as the partial amount of
                // the new order.
                orderParams.setPartPayAmt(orderDisCalcRspData.getOrderPayAmt());
            }
            orderParams.logMsg = I18nUtils.getString(R.string.yu_e_xian_zhi_shang_pin_chuang_jian_ding_dan);
            DataManager.getInstance().saasCreateOrder(orderParams, new OnDataListener<OrderModel>() {
                @Override
                public void callBack(HttpStatus<OrderModel> httpStatus) {
                    if (!httpStatus.success) {
                        ActivityManager.getInstance().dismissDialog();
                        AppInfoUtils.toast(httpStatus.msg);
                        return;
                    }
                    // The created order replaces the current order, so the confirm that follows
                    // reuses it.
                    orderModel = httpStatus.obj;
                    orderParams.setOrderNo(orderModel.getOrderNo());
                    orderParams.setThirdOrderNo(orderModel.getThirdOrderNo());
                    heavyActionWork.checkBalancePay(orderParams, callback);
                }
            });
        }
        return isBlockade;
    }

    /**
     * Skips the dialog when money is due, the limit covers the full amount and the config allows
     * skipping confirmation for this pay id with combined pay off; example: payable 5000 and limit
     * 5000 pay 5000 at once. Otherwise the dialog limits input to orderAmt, and for balance
     * payment also to the smaller of the member balance and the usable balance.
     */
    private void showInputAmt(long orderAmt, VerityBalanceModel verityBalanceModel) {
        if (orderDisCalcRspData.getOrderPayAmt() > 0L && orderAmt >= orderDisCalcRspData.getOrderPayAmt()
                && canSkipPayAmountConfirmation()) {
            partPayAmt = orderDisCalcRspData.getOrderPayAmt();
            submitConfirmedPayAmount();
            return;
        }
        InputOrderAmtDialog inputOrderAmtDialog = new InputOrderAmtDialog(selectPayTypeModel, orderDisCalcRspData.getOrderPayAmt(),
                orderAmt, verityBalanceModel);
        if (selectPayTypeModel.isBalance() && memberInfoModel != null) {
            long payMaxAmt = memberInfoModel.getBalance();
            if (verityBalanceModel != null) {
                payMaxAmt = Math.min(payMaxAmt, verityBalanceModel.getUsableBalace());
            }
            inputOrderAmtDialog.setPayAmtLimit(payMaxAmt);
        }
        inputOrderAmtDialog.setOnInputOrderAmtListener(new InputOrderAmtDialog.OnInputOrderAmtListener() {
            @Override
            public void onOrderAmtChange(int payType, long orderAmtNew, String trxNo) {
                partPayAmt = orderAmtNew;
                // An entered amount of zero is refused and nothing is paid.
                if (partPayAmt == 0) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.shu_ru_de_jin_e_bu_zheng_que_i));
                    return;
                }
                submitConfirmedPayAmount();
            }

            @Override
            public void onTipChanged() {
                applyConfirmedTip();
            }

            @Override
            public void recalculateOrder() {
                calcOrderAmt();
            }

            // Cancelling clears the tip choice made for this pay type.
            @Override
            public void onCancelDialog() {
                super.onCancelDialog();
                onInputPayAmtDialogDismiss();
            }
        });
        inputOrderAmtDialog.show(activity);
    }

    /**
     * Skipping is never allowed with combined pay on.
     */
    private boolean canSkipPayAmountConfirmation() {
        return !payExtCb.isChecked()
                && SSAppConfig.getGeneralConfig().canSkipPayAmountConfirmation(selectPayTypeModel.getPayId());
    }

    /**
     * Credit payment first asks for the credit account; the others go straight to the pay flow.
     */
    private void submitConfirmedPayAmount() {
        if (selectPayTypeModel.isCreditPay()) {
            showCreditPay();
        } else {
            onOrderPayOrder();
        }
    }

    /**
     * 点击支付流水退款
     */
    void showInputRefundAmt(boolean isAutoCancel, OrderPayModel orderPayModel, OnDataListener listener) {
        // Account and third-party POS records are refunded in full after one confirmation. Other
        // records go through the amount dialog; when the order now owes a negative amount the
        // refund is capped to its size and marked as edited. Example: a 5000 record on an order at
        // -2000 offers 2000. Balance records may first go through the restriction check.
        XLog.d("OrderPayView showInputRefundAmt 点击支付流水退款" + orderPayModel);
        long payAmt = orderPayModel.getRealPayAmt();
        boolean isEdit = false;

        if (orderPayModel.isAccount() || orderPayModel.isThirdPos()) {
            DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.que_ren_tui_kuan_j), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    goRefundAmt(orderPayModel, orderPayModel.getRealPayAmt(), listener);
                }
            });
        } else {
            //订单应付金额为负时，退款金额不超过其绝对值
            if (orderDisCalcRspData != null && orderDisCalcRspData.getOrderPayAmt() < 0 && payAmt > Math.abs(orderDisCalcRspData.getOrderPayAmt())) {
                payAmt = Math.abs(orderDisCalcRspData.getOrderPayAmt());
                isEdit = true;
            }
            if (refundBalanceCheck(isEdit, payAmt, orderPayModel, listener)) {
                return;
            }
            refundOrderPayAmt(payAmt, orderPayModel, null, listener);
        }
    }

    /**
     * Returns true when the async balance check took over the refund. In its callback, a positive
     * payOverAmt caps the refund at the smaller of that amount and the free amount: the record's
     * real amount, or for a non-main account the free consume amount of the matching record, which
     * also sets refundYfkFee. Example: payOverAmt 1500 and record 4000 cap at 1500. For a main
     * account an edited cap larger than that limit is kept.
     */
    private boolean refundBalanceCheck(boolean isEdit, long payAmt, OrderPayModel orderPayModel, OnDataListener listener) {
        if (orderPayModel.isBalance()) {
            if (isBalancePayStint(false,
                    new Callback<VerityBalanceModel>() {
                        @Override
                        public void onCallback(boolean success, String msg, VerityBalanceModel verityBalanceModel) {
                            if (verityBalanceModel.getPayOverAmt() > 0) {
                                long freeAmt = orderPayModel.getRealPayAmt();
                                if (!verityBalanceModel.isMainAccount()) {
                                    orderPayModel.refundYfkFee = true;
                                    OrderPayModel payModel = verityBalanceModel.getPayModel(orderPayModel.getPaySsn());
                                    if (payModel != null) {
                                        freeAmt = payModel.getFreeConsumeAmt();
                                    }
                                }
                                long maxPayAmt = Math.min(verityBalanceModel.getPayOverAmt(), freeAmt);
                                if (verityBalanceModel.isMainAccount() && isEdit && maxPayAmt < payAmt) {
                                    maxPayAmt = payAmt;
                                }
                                refundOrderPayAmt(maxPayAmt, orderPayModel, verityBalanceModel, listener);
                                return;
                            }
                            refundOrderPayAmt(payAmt, orderPayModel, null, listener);
                        }

                    }))
                return true;
        }
        return false;
    }

    /**
     * 退款
     */
    private void refundOrderPayAmt(long payAmt, OrderPayModel orderPayModel, VerityBalanceModel verityBalanceModel, OnDataListener listener) {
        // An amount of zero is ignored; any other amount is refunded.
        InputOrderAmtDialog inputOrderAmtDialog = new InputOrderAmtDialog(orderPayModel, payAmt, verityBalanceModel);
        inputOrderAmtDialog.setOnInputOrderAmtListener(new InputOrderAmtDialog.OnInputOrderAmtListener() {
            @Override
            public void onOrderAmtChange(int payType, long orderAmt, String trxNo) {
                if (orderAmt == 0) {
                    return;
                }
                goRefundAmt(orderPayModel, orderAmt, listener);
            }
        });
        inputOrderAmtDialog.show(activity);
    }

    private void goRefundAmt(OrderPayModel orderPayModel, long payAmt, OnDataListener listener) {
        // The caller's listener is called first; only successful balance refunds then reload the
        // member balance.
        heavyActionWork.orderPayRefund(
                activity, orderModel,
                memberInfoModel, orderPayModel,
                payAmt, new OnDataListener<OrderModel>() {
                    @Override
                    public void callBack(HttpStatus<OrderModel> status) {
                        if (listener != null) {
                            listener.callBack(status);
                        }
                        if (!status.success) {
                            return;
                        }
                        if (!orderPayModel.isBalance()) {
                            return;
                        }
                        refreshCustomerBalance();
                    }
                });
    }

    /**
     * 有会员时补全会员卡支付方式，没有会员时删除
     *
     * @param reset 是否重置支付方式选中状态
     */
    private void checkMemberPayType(boolean reset) {
        PayTypeModel payTypeYfkModel = payTypeHashMap.get("YFK");
        if (memberInfoModel == null) {
            if (payTypeYfkModel != null) {
                payTypeList.remove(payTypeYfkModel);
                payTypeHashMap.remove("YFK");
            }
        } else {
            if (payTypeYfkModel == null) {
                payTypeYfkModel = DataManager.getInstance().getMemberPayModel();
                payTypeList.add(0, payTypeYfkModel);
                payTypeHashMap.put(payTypeYfkModel.getPayId(), payTypeYfkModel);
            }
        }
        if (reset) {
            resetPayTypeSelected(true, true);
        }
    }

    private void onClickPayType(PayTypeModel payTypeModel) {
        // Order of checks: fast double tap, pay right, menu verification, order readiness, then a
        // possible customer tip choice on the second screen before the pay type is used.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        XLog.d("[主屏小费] 点击支付方式 payId=" + payTypeModel.getPayId()
                + " payName=" + payTypeModel.getPayName());
        if (!hasPayPermission()) {
            return;
        }
        ActivityManager.getInstance().verifyMenuAction(VerifyAction.OrderPayOrder, new OnVerifyActionListener() {
            @Override
            public void onVerifyAction(boolean status, String msg, VerifyMenuModel verifyMenuModel) {
                if (status) {
                    if (!checkPayOrderReady()) {
                        //是否可以支付订单
                        return;
                    }
                    if (tryShowPresentationTipSelect(payTypeModel, DataConstants.TipPayContinuation.NORMAL)) {
                        return;
                    }
                    onClickPayTypeNoVerity(payTypeModel);
                }
            }
        });
    }

    /**
     * Checks, in order, that a second screen exists, is enabled in settings, is showing and
     * accepts touch; the first failure shows its notice and returns false.
     */
    private boolean checkPresentationTipReady() {
        FyScreenManager screenManager = FyScreenManager.getInstance();
        if (!screenManager.hasScreen()) {
            XLog.d("[主屏小费] 副屏不可用：未检测到副屏");
            AppInfoUtils.toast(I18nUtils.getString(R.string.fu_ping_wei_jian_ce_dao));
            return false;
        }
        if (!SSAppConfig.getExtraSetConfig().isEnableScreen()) {
            XLog.d("[主屏小费] 副屏不可用：未开启副屏显示");
            AppInfoUtils.toast(I18nUtils.getString(R.string.fu_ping_xian_shi_wei_kai_qi));
            return false;
        }
        if (!screenManager.isSecondScreenShowing()) {
            XLog.d("[主屏小费] 副屏不可用：副屏窗口未显示");
            AppInfoUtils.toast(I18nUtils.getString(R.string.fu_ping_wei_jian_ce_dao));
            return false;
        }
        if (!screenManager.isSecondScreenTouchable()) {
            XLog.d("[主屏小费] 副屏不可用：副屏不支持触摸");
            AppInfoUtils.toast(I18nUtils.getString(R.string.fu_ping_bu_zhi_chi_chu_mo));
            return false;
        }
        return true;
    }

    /**
     * 尝试发起副屏小费选择。
     *
     * @return true=已发起小费选择流程；false=可直接执行原支付逻辑
     */
    private boolean tryShowPresentationTipSelect(PayTypeModel payTypeModel,
                                                 DataConstants.TipPayContinuation continuation) {
        updateServiceTipConfigByPayType(payTypeModel);
        TipConfigModel tipConfigModel = AppCalcManager.getInstance().getShopTipConfigModel();
        if (tipConfigModel != null && tipConfigModel.isForceTip()
                && tipChargeMode == DataConstants.TipChargeMode.WAIVE) {
            tipChargeMode = DataConstants.TipChargeMode.CHARGE;
        }
        if (tipChargeMode == DataConstants.TipChargeMode.WAIVE) {
            XLog.d("[主屏小费] 跳过副屏小费选择：收银台已选择不收小费 payId=" + payTypeModel.getPayId());
            return false;
        }
        if (!SSAppConfig.getExtraSetConfig().isEnableTipSelect()) {
            XLog.d("[主屏小费] 跳过副屏小费选择：未开启副屏选择小费");
            return false;
        }
        tipConfigModel = AppCalcManager.getInstance().getShopTipConfigModel();
        if (tipConfigModel == null) {
            XLog.d("[主屏小费] 跳过副屏小费选择：门店无小费配置");
            return false;
        }
        if (tipChargeMode == DataConstants.TipChargeMode.AUTO && !tipConfigModel.isPayTypeUsed(payTypeModel.getPayId())) {
            XLog.d("[主屏小费] 跳过副屏小费选择：支付方式不适用小费 payId=" + payTypeModel.getPayId());
            return false;
        }
        if (!checkPresentationTipReady()) {
            return false;
        }
        // Resets the tip config so the tip is left out of the amount until the customer chooses.
        preparePresentationTipConfig();

        XLog.d("[主屏小费] 发起副屏小费选择 payId=" + payTypeModel.getPayId()
                + " orderNo=" + (orderModel != null ? orderModel.getOrderNoStr() : "")
                + " continuation=" + continuation);
        // The session keeps the pay type and how to continue; onPresentationSignatureDone resumes
        // from it.
        tipSelectionSession = new TipConfigModel.TipSelectionSession(payTypeModel, continuation);
        confirmedTipPayType = null;
        showTipSelectWaitingDialog();
        EventBusHelp.post(new ModelMessage(MessageType.PRESENTATION_TIP_SELECT_SHOW, orderModel));
        return true;
    }

    /**
     * Installs a fresh copy of the shop tip config with the pay type not allowed, enables tip
     * calculation, clears the cached tip fees and recalculates.
     */
    private void preparePresentationTipConfig() {
        AppCalcManager appCalcManager = AppCalcManager.getInstance();
        TipConfigModel configModel = appCalcManager.getShopTipConfigModel();
        if (configModel == null) {
            return;
        }
        appCalcManager.setCurrentTipConfig(CopyBeanUtils.copyTipConfigModel(configModel));
        appCalcManager.getCurrentTipConfig().setTipPayTypeAllowed(false);
        appCalcManager.setCalcTipEnabled(true);
        OrderBillManager.getInstance().clearTipFeeCache();
        calcOrderAmt();
    }

    // ==================== 小费切换逻辑 ====================

    private void toggleTipChargeMode(boolean chargeTip) {
        // Tapping the side already selected returns to AUTO and restores the defaults; tapping the
        // other side applies it without tip payment. Example: in CHARGE, tapping charge gives
        // AUTO.
        DataConstants.TipChargeMode newMode = chargeTip
                ? DataConstants.TipChargeMode.CHARGE
                : DataConstants.TipChargeMode.WAIVE;
        if (tipChargeMode == newMode) {
            tipChargeMode = DataConstants.TipChargeMode.AUTO;
            restoreDefaultTipChargeMode();
        } else {
            applyTipChargeMode(chargeTip, false);
        }
    }

    /**
     * Installs a fresh copy of the shop tip config and the default tip calculation flag. If a pay
     * type was active it is cleared and applied again, which counts as a pay type change and
     * recalculates; otherwise the tip is allowed according to the all-pay-types flag and the
     * amount recalculated.
     */
    private void restoreDefaultTipChargeMode() {
        AppCalcManager appCalcManager = AppCalcManager.getInstance();
        TipConfigModel configModel = appCalcManager.getShopTipConfigModel();
        appCalcManager.setCurrentTipConfig(CopyBeanUtils.copyTipConfigModel(configModel));
        appCalcManager.resetCalcTipEnabled();
        PayTypeModel lastTipPayType = activeTipPayType;
        if (lastTipPayType != null) {
            activeTipPayType = null;
            updateServiceTipConfigByPayType(lastTipPayType);
        } else {
            if (configModel != null) {
                appCalcManager.getCurrentTipConfig().setTipPayTypeAllowed(configModel.isAllPayTypeUsed());
            }
            OrderBillManager.getInstance().clearTipFeeCache();
            calcOrderAmt();
        }
        updateTipChargeModeUI();
    }

    /** 收银台退出支付方式选择时，清理本次未确认的小费状态 */
    public void onPosPayInterrupted(OrderModel interruptedOrderModel) {
        if (!isShown() || orderModel == null || interruptedOrderModel == null) {
            return;
        }
        // 只处理当前订单
        if (orderModel == interruptedOrderModel
                || (orderModel.isVaildOrderNo()
                && orderModel.getOrderNo() == interruptedOrderModel.getOrderNo())) {
            clearPayTypeTipSelection();
        }
    }

    /**
     * Clears all tip choices. Defaults are restored only when no split bill is being paid; during
     * a split bill only the switch display is refreshed and the tip config is left as it is.
     */
    private void clearPayTypeTipSelection() {
        activeTipPayType = null;
        confirmedTipPayType = null;
        tipChargeMode = DataConstants.TipChargeMode.AUTO;
        tipSignatureBase64 = null;
        if (currentBillInfo == null && (orderModel == null || !orderModel.isBillSplitPay())) {
            restoreDefaultTipChargeMode();
        } else {
            updateTipChargeModeUI();
        }
    }

    private void applyConfirmedTip() {
        applyTipChargeMode(true, true);
    }

    /**
     * Waiving is ignored when the shop forces a tip. Charging makes sure a copy of the config
     * exists and allows the tip; tip calculation is switched on only for a tip payment, otherwise
     * set back to its default. Waiving zeroes the changed tip total, disallows the tip and
     * switches tip calculation off. Both then clear cached tip fees and recalculate.
     */
    private void applyTipChargeMode(boolean chargeTip, boolean isTipPayment) {
        TipConfigModel tipConfigModel = AppCalcManager.getInstance().getShopTipConfigModel();
        if (!chargeTip && tipConfigModel != null && tipConfigModel.isForceTip()) {
            return;
        }
        tipChargeMode = chargeTip
                ? DataConstants.TipChargeMode.CHARGE
                : DataConstants.TipChargeMode.WAIVE;

        AppCalcManager appCalcManager = AppCalcManager.getInstance();
        TipConfigModel currentTipConfig = appCalcManager.getCurrentTipConfig();
        if (chargeTip) {
            if (currentTipConfig == null) {
                tipConfigModel = appCalcManager.getShopTipConfigModel();
                if (tipConfigModel != null) {
                    currentTipConfig = CopyBeanUtils.copyTipConfigModel(tipConfigModel);
                    appCalcManager.setCurrentTipConfig(currentTipConfig);
                }
            }
            if (currentTipConfig != null) {
                currentTipConfig.setTipPayTypeAllowed(true);
            }
            if (isTipPayment) {
                appCalcManager.setCalcTipEnabled(true);
            } else {
                appCalcManager.resetCalcTipEnabled();
            }
        } else {
            if (currentTipConfig != null) {
                currentTipConfig.setChangeTipTotalAmt(0L);
                currentTipConfig.setTipPayTypeAllowed(false);
            }
            appCalcManager.setCalcTipEnabled(false);
        }
        OrderBillManager.getInstance().clearTipFeeCache();
        updateTipChargeModeUI();
        calcOrderAmt();
        XLog.d("[主屏小费] 收银台切换收取小费 chargeTip=" + chargeTip);
    }

    /**
     * The switch shows only when the cashier controls tips, and its row also needs the tip amount
     * row visible. Force-tip turns WAIVE into CHARGE here too. In AUTO the selection follows
     * whether the active pay type takes a tip; with no active pay type neither side is selected.
     */
    private void updateTipChargeModeUI() {
        if (tipNoneTv == null || tipChargeTv == null) {
            return;
        }
        TipConfigModel tipConfigModel = AppCalcManager.getInstance().getShopTipConfigModel();
        boolean tipConfigEnabled = tipConfigModel != null && tipConfigModel.isCashierControlTips();
        tipNoneTv.setVisibility(tipConfigEnabled ? View.VISIBLE : View.GONE);
        tipChargeTv.setVisibility(tipConfigEnabled ? View.VISIBLE : View.GONE);
        if (tipSwitchLayout != null) {
            tipSwitchLayout.setVisibility(tipConfigEnabled
                    && tipPayAmtTv != null
                    && tipPayAmtTv.getVisibility() == View.VISIBLE
                    ? View.VISIBLE : View.GONE);
        }
        if (tipConfigModel != null && tipConfigModel.isForceTip()
                && tipChargeMode == DataConstants.TipChargeMode.WAIVE) {
            tipChargeMode = DataConstants.TipChargeMode.CHARGE;
        }
        boolean hasActiveTipPayType = activeTipPayType != null && tipConfigModel != null;
        boolean activeTipPayTypeUsed = hasActiveTipPayType
                && tipConfigModel.isPayTypeUsed(activeTipPayType.getPayId());
        tipNoneTv.setSelected(tipChargeMode == DataConstants.TipChargeMode.WAIVE
                || (tipChargeMode == DataConstants.TipChargeMode.AUTO
                && hasActiveTipPayType && !activeTipPayTypeUsed));
        tipChargeTv.setSelected(tipChargeMode == DataConstants.TipChargeMode.CHARGE
                || (tipChargeMode == DataConstants.TipChargeMode.AUTO && activeTipPayTypeUsed));
    }

    /**
     * Keep the tip switch in step whenever the tip row is shown or hidden.
     */
    private void setTipRowVisibility(int visibility) {
        tipPayAmtTv.setVisibility(visibility);
        updateTipChargeModeUI();
    }

    private void showTipSelectWaitingDialog() {
        // The session is read before the old dialog is dismissed; the finish callback cancels only
        // if that same session is still pending, so a stale countdown cannot cancel a newer one.
        // The wait lasts 60 seconds and dismisses itself on timeout.
        TipConfigModel.TipSelectionSession session = tipSelectionSession;
        dismissTipSelectWaitingDialog();
        tipSelectWaitingDialog = new AppWaitDialog()
                .setWaitSeconds(60)
                .setMessage(I18nUtils.getString(R.string.deng_dai_gu_ke_xuan_ze_xiao_fei))
                .setCancelText(I18nUtils.getString(R.string.qu_xiao_gu_ke_xuan_ze_xiao_fei))
                .setAutoDismissOnTimeout(true)
                .setOnWaitListener(new AppWaitDialog.OnWaitListener() {
                    @Override
                    public void onFinish(boolean isTimeout) {
                        if (tipSelectionSession == session) {
                            cancelPresentationTipSelect();
                        }
                    }
                });
        tipSelectWaitingDialog.show();
    }

    /** 取消/超时后清除当前小费待选 session */
    private void cancelPresentationTipSelect() {
        if (tipSelectionSession == null) {
            return;
        }
        tipSelectionSession = null;
        confirmedTipPayType = null;
        dismissTipSelectWaitingDialog();
        clearPayTypeTipSelection();
        com.elvishew.xlog.XLog.d("[主屏小费] 取消/超时等待顾客选择小费");
        EventBusHelp.post(new BaseMessage(MessageType.PRESENTATION_TIP_SELECT_HIDE));
    }

    /** 重置全部小费状态 */
    private void resetTipState() {
        tipSelectionSession = null;
        confirmedTipPayType = null;
        activeTipPayType = null;
        tipChargeMode = DataConstants.TipChargeMode.AUTO;
        tipSignatureBase64 = null;
        dismissTipSelectWaitingDialog();
        EventBusHelp.post(new BaseMessage(MessageType.PRESENTATION_TIP_SELECT_HIDE));
    }

    /**
     * The field and the listener are cleared before dismissing, so no finish callback from this
     * dialog reaches cancelPresentationTipSelect.
     */
    private void dismissTipSelectWaitingDialog() {
        AppWaitDialog dialog = tipSelectWaitingDialog;
        if (dialog != null) {
            tipSelectWaitingDialog = null;
            dialog.setOnWaitListener(null);
            dialog.dismiss();
        }
    }

    private void onClickPayTypeNoVerity(final PayTypeModel payTypeModel) {
        // When a required tip is missing, the tip dialog is shown and this method runs again after
        // the tip is confirmed.
        if (!ensureRequiredTip(payTypeModel, () -> onClickPayTypeNoVerity(payTypeModel))) {
            return;
        }
        this.rechargeParams = null;
        // Amount input is on by default; accepting a recharge offer turns it off.
        payTypeModel.isInputAmt = true;
        PayQueryManager.getInstance().setPrePayScanCode(null);
        // A free order needs its own menu verification before the pay type is used.
        if (payTypeModel.isFreePayType()) {
            ActivityManager.getInstance().verifyMenuAction(VerifyAction.FREE_ORDER, new OnVerifyActionListener() {
                @Override
                public void onVerifyAction(boolean verify, String verifyTypeId, VerifyMenuModel verifyMenuModel) {
                    if (!verify) return;
                    onPayTypeSelect(payTypeModel);
                }
            });
            return;
        }

        // Recharge rules are queried only for a member paying by cash or the default scan type,
        // with no coupon, money due and a recharge fee on the order.
        boolean openCloudPay = payTypeModel.isDefaultScanType() || payTypeModel.isCashPay();

        /** 满足条件时先查询会员充值规则 */
        if(memberInfoModel!=null
                && openCloudPay
                && !AppCalcUtils.hasCoupon(orderDisCalcRspData.getGroupPayDisData())
                && orderDisCalcRspData.getOrderPayAmt()>0
                && AppCalcUtils.isMemberRechargeFee(orderModel)){
            queryMemberRechargre(payTypeModel);
        }else{
            onPayTypeSelect(payTypeModel);
        }
    }

    private void queryMemberRechargre(final PayTypeModel payTypeModel) {
        DataManager.getInstance().getRechargePayRule(memberInfoModel, new OnDataListener<List<RechargeRuleModel>>() {
            @Override
            public void callBack(HttpStatus<List<RechargeRuleModel>> status) {
                // Only the first rule is offered; a failed or empty query continues with plain
                // payment.
                if (status.success && status.obj != null && !status.obj.isEmpty()) {
                        final GoPayRechargeParams goPayRechargeParams = new GoPayRechargeParams(orderDisCalcRspData, status.obj.get(0));

                        AlertDialog alertDialog = DialogUtils.showWarnDialog(activity
                                , I18nUtils.getString(R.string.huo_dong_ti_xing)
                                , goPayRechargeParams.getMessage()
                                , goPayRechargeParams.getRechargeTxt(), goPayRechargeParams.getNoRechargeTxt(),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                       // Continues without the recharge offer.
                                       onPayTypeSelect(payTypeModel);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        // Stores the recharge offer for orderGoPay and turns off
                                        // the amount dialog for this pay type.
                                        rechargeParams = goPayRechargeParams;
                                        payTypeModel.isInputAmt = false;
                                        onPayTypeSelect(payTypeModel);
                                    }
                                });

                        if (alertDialog != null) {
                            alertDialog.setShowCloseIv(true);
                        }
                } else {
                    onPayTypeSelect(payTypeModel);
                }
            }
        });
    }

    /**
     * The parameter shadows the field of the same name. After the pay and confirm checks pass it
     * resets the amounts and the old selection; free and credit need their own checks, and
     * discount pay types go to the coupon dialog without being selected. Otherwise the pay type is
     * selected, its tip config applied, cash wipe-zero recalculated, and once HeavyActionWork
     * confirms, cash/custom opens the cash input and others the amount input.
     */
    private void onPayTypeSelect(final PayTypeModel selectPayTypeModel) {
        confirmedTipPayType = null;
        if (isCanPay(selectPayTypeModel)
                && heavyActionWork.isCanConfirmOrder(orderModel, selectPayTypeModel, orderDisCalcRspData)) {

            scanChangeAmt = true;
            partPayAmt = 0;
            cashReceivedAmt = 0;
            updateCheckExtState();

            if (this.selectPayTypeModel != null) {
                this.selectPayTypeModel.check = false;
            }
            this.selectPayTypeModel = null;

            if (selectPayTypeModel.isFreePayType()
                    && !heavyActionWork.isCanFree(orderModel, orderDisCalcRspData)) {
                return;
            }

            if (selectPayTypeModel.isCreditPay() && !heavyActionWork.isCanCredit(orderModel, orderDisCalcRspData)) {
                return;
            }


            if (selectPayTypeModel.hasDiscount()) {
                showGroupDialog(selectPayTypeModel, false,null);
                return;
            }
            resetPayTypeSelected(false, false);
            this.selectPayTypeModel = selectPayTypeModel;

            // A pay type with the TW card name is handled fully by twPaySelectPay.
            if (twPaySelectPay(selectPayTypeModel)) return;
            updateServiceTipConfigByPayType(selectPayTypeModel);
            if (selectPayTypeModel.isCashPay() && SSAppConfig.getShopConfig().isCashZeroWiping()) {
                refreshZeroAmt();
            }

            heavyActionWork.checkConfirmOrder(isHeavyOrder(), getGuestsCount(), (z, s, o) -> {
                if (selectPayTypeModel.isCashOrCustomPay()) {
                    showInputCashPay();
                } else {
                    showInputPayAmt();
                }
            });
        }
    }

    /** 设置了必须选择小费时，未选中小费则阻止继续支付 */
    private boolean ensureRequiredTip(final PayTypeModel payTypeModel, Runnable resumePay) {
        AppCalcManager manager = AppCalcManager.getInstance();
        TipConfigModel shopConfig = manager.getShopTipConfigModel();
        if (shopConfig == null || !shopConfig.isForceTip()
                || !shopConfig.isPayTypeUsed(payTypeModel.getPayId())) {
            return true;
        }
        if (tipChargeMode == DataConstants.TipChargeMode.WAIVE) {
            tipChargeMode = DataConstants.TipChargeMode.CHARGE;
        }
        TipConfigModel config = manager.getCurrentTipConfig();
        if (config == null) {
            config = CopyBeanUtils.copyTipConfigModel(shopConfig);
            manager.setCurrentTipConfig(config);
        }
        config.setTipPayTypeAllowed(true);
        if (manager.isCalcTipEnabled() && config.hasTipSelection()) {
            calcOrderAmt();
            return true;
        }
        AppInfoUtils.toast(I18nUtils.getString(R.string.tip_selection_required));
        DialogUtils.showOrderTipAmtDialog(activity, orderDisCalcRspData, new OrderTipSelectDialog.OnTipSelectListener() {
            @Override
            public void onConfirm(String tipName, long tipAmt) {
                applyConfirmedTip();
                resumePay.run();
            }
        });
        return false;
    }

    /** 根据当前支付方式同步小费配置；支付方式变化时重算订单金额 */
    private void updateServiceTipConfigByPayType(PayTypeModel payTypeModel) {
        // A pay type change means no active pay type yet or a different pay id. On a change a
        // fresh copy of the shop config is installed. With second-screen tip selection on, the tip
        // is held back until the customer chooses. With a cashier override the override is applied
        // again on a change. In AUTO the tip is allowed when this pay type takes one; example:
        // switching from cash to a card listed in the config allows the tip and recalculates.
        boolean payTypeChanged = activeTipPayType == null
                || !TextUtils.equals(activeTipPayType.getPayId(), payTypeModel.getPayId());
        activeTipPayType = payTypeModel;
        AppCalcManager manager = AppCalcManager.getInstance();
        TipConfigModel shopConfig = manager.getShopTipConfigModel();
        if (payTypeChanged && shopConfig != null) {
            manager.setCurrentTipConfig(CopyBeanUtils.copyTipConfigModel(shopConfig));
        }
        if (payTypeChanged && shopConfig != null
                && SSAppConfig.getExtraSetConfig().isEnableTipSelect()) {
            manager.getCurrentTipConfig().setTipPayTypeAllowed(false);
            OrderBillManager.getInstance().clearTipFeeCache();
            updateTipChargeModeUI();
            calcOrderAmt();
            return;
        }
        if (tipChargeMode != DataConstants.TipChargeMode.AUTO) {
            if (payTypeChanged) {
                applyTipChargeMode(tipChargeMode == DataConstants.TipChargeMode.CHARGE, false);
            }
            return;
        }
        boolean usesTip = shopConfig != null
                && shopConfig.isPayTypeUsed(payTypeModel.getPayId());
        updateTipChargeModeUI();
        if (!payTypeChanged) {
            return;
        }
        if (shopConfig != null) {
            manager.getCurrentTipConfig().setTipPayTypeAllowed(usesTip);
            OrderBillManager.getInstance().clearTipFeeCache();
            calcOrderAmt();
        }
    }

    /** 打开餐助用户查询弹窗，确认后按所选支付方式支付 */
    private void startMealAssistPay(final PayTypeModel payTypeModel, final OrderGoPayParams orderGoPayParams) {
        ActivityManager.getInstance().dismissDialog();
        MealAssistFactory.get().openQueryDialog(activity, (userInfoDialog, mealAssistUserInfo) -> {
            orderGoPayParams.mealAssistUserInfo = mealAssistUserInfo;
            heavyActionWork.orderPayWithPayType(orderGoPayParams, new OnDataListener() {
                @Override
                public void callBack(HttpStatus status) {
                    if (!status.success) {
                        return;
                    }
                    userInfoDialog.dismiss();
                    updatePayList(false, true);
                }
            });
        }, orderModel);
    }

    /**
     * Returns true when this pay type was handled here, for pay types named like the TW card type.
     * Nothing is done when no money is due; amounts of 65500 or more are refused with a notice.
     * The card dialog pays the full payable amount when it succeeds.
     */
    private boolean twPaySelectPay(final PayTypeModel payTypeModel) {
        if (!(DataConstants.DevicePayType.TW_PAY_TYPE_NAME.equals(payTypeModel.getPayName()))) {
            return false;
        }

        final long orderPayAmt = AppCalcManager.getInstance().getOrderDisCalcRspData().getOrderPayAmt();

        if (orderPayAmt <= 0) return true;

        if (orderPayAmt >= 65500) {
            AppInfoUtils.toast(payTypeModel.getPayName()+I18nUtils.getString(R.string.dan_bi_zhi_fu_bu_neng_chao_guo)+StringHelp.formatSymbolMoneyFen(65500));
            return true;
        }

        new TwCardPayDialog(payTypeModel, orderPayAmt, new TwCardPayDialog.OnTwPayListener() {
            @Override
            public void onTwPaySuccess(long realPayAmt, PayTypeModel payTypeModel1) {
                selectPayTypeModel = payTypeModel1;
                partPayAmt = orderPayAmt;
                onOrderPayOrder();
            }
        }).show();

        return true;
    }

    private void showRefundOrderDialog(String payType, DialogInterface.OnClickListener onClickListener) {
        DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.que_ren) + ConstHelps.getPayTypeStr(payType) + I18nUtils.getString(R.string.tui_kuan) + StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getOrderPayAmt()) + "?", onClickListener);
    }

    /**
     * Refund orders only ask for confirmation of the refund amount. The cash dialog opens when
     * amount input is on and either no money is due or skipping is not allowed; otherwise the full
     * payable amount is paid at once.
     */
    private void showInputCashPay() {
        if (isRefundOrder()) {
            showRefundOrderDialog(selectPayTypeModel.getPayId(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onOrderPayOrder();
                }
            });
            return;
        }

        long orderPayAmt = orderDisCalcRspData.getOrderPayAmt();


        if (selectPayTypeModel.isInputAmt && (orderPayAmt <= 0 || !canSkipPayAmountConfirmation())) {
            InputOrderAmtDialog fastCashOrderPay=InputOrderAmtDialog.getFastCashOrderPay(orderDisCalcRspData.getOrderPayAmt()
                    , false,selectPayTypeModel);
            fastCashOrderPay.show();
            fastCashOrderPay.setOnInputOrderAmtListener(new InputOrderAmtDialog.OnInputOrderAmtListener() {

                @Override
                public void onOrderAmtChange(int payType, long amt, String cashPayChange) {
                    // The tendered cash is kept as received, but the paid amount is capped to the
                    // payable amount; example: payable 4250 and 5000 handed over send 5000
                    // received and 4250 paid.
                    cashReceivedAmt = amt;
                    partPayAmt = cashReceivedAmt;
                    if (partPayAmt > orderDisCalcRspData.getOrderPayAmt()) {
                        partPayAmt = orderDisCalcRspData.getOrderPayAmt();
                    }
                    onOrderPayOrder();
                }

                @Override
                public void onTipChanged() {
                    applyConfirmedTip();
                }

                @Override
                public void recalculateOrder() {
                    calcOrderAmt();
                }

                @Override
                public void onCancelDialog() {
                    super.onCancelDialog();
                    onInputPayAmtDialogDismiss();
                }
            });
        } else {
            partPayAmt = orderPayAmt;
            onOrderPayOrder();
        }
    }

    /** 输入金额弹窗取消时，清除该支付方式的待选小费 */
    private void onInputPayAmtDialogDismiss() {

        clearPayTypeTipSelection();
    }

    /**
     * Loads the source pay type, then opens the coupon check with the order action id, or a new
     * third order number when there is no order, as the batch id.
     */
    public void showGroupVerityDialog(final PayTypeModel payTypeModel, boolean checked, PayCouponListModel payCouponListModel) {
        AppCalcManager.getInstance().loadSrcPayType(payTypeModel, orderModel);
        PayCouponDialog payCouponDialog = new PayCouponDialog(activity);
        payCouponDialog.setLastGroupList(orderModel != null ? orderModel.getActionId() : ServerUtils.nextThirdOrderNo(I18nUtils.getString(R.string.tuan_gou_yan_quan), LoginCtrl.getInstance().getUserModel().getTermId()), payTypeModel, orderModel, payTypeModel.getSelectDiscountList(),payCouponListModel);
        payCouponDialog.setOnGroupCouponListener(new PayCouponDialog.OnGroupCouponListener() {

            @Override
            public void onCouponVerifyDone(List<DiscountItemModel> discountItemModels) {
                payTypeModel.setSelectDiscountList(discountItemModels);
                selectGroupSync(payTypeModel, true);
            }

            @Override
            public boolean onOneCouponVerity(PayCouponDialog queryDialog, OrderOnePayInfoDialog onePayDialog, PayCouponListModel payCouponListModel) {
                // Heavy orders consume the coupon at once; light orders may first need a server
                // order.
                if (isHeavyOrder()) {
                    consumeOneCoupon(payTypeModel, queryDialog, onePayDialog, payCouponListModel);
                }else{
                    lightOneCouponVerity(payTypeModel,queryDialog,onePayDialog,payCouponListModel);
                }
                return true;
            }
        });
        payCouponDialog.show();
    }

    private void consumeOneCoupon( final PayTypeModel payTypeModel, final PayCouponDialog queryDialog, final OrderOnePayInfoDialog onePayDialog, PayCouponListModel payCouponListModel) {
        ActivityManager.getInstance().showDialog();
        AppCouponManager.getInstance().couponConsumeSync(orderModel, payCouponListModel, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                // Failures and heavy orders only report the result. For a light order each
                // consumed coupon becomes a discount item keyed by uuid, so repeats collapse while
                // order is kept; the pay record list is then reloaded and the group data applied.
                if (!status.success||orderModel.isHeavyOrder()) {
                    consumeOneCouponNotify(status,queryDialog,onePayDialog);
                    return;
                }
                List<GroupPayModel> list = (List<GroupPayModel>) status.obj;

                LinkedHashMap<String, DiscountItemModel> linkedHashMap = new LinkedHashMap<>();

                for (GroupPayModel groupPayModel : list) {
                    DiscountItemModel discountModel = CopyBeanUtils.copyDiscountBean(groupPayModel);
                    AppCalcUtils.updatePayType(payTypeModel, discountModel);
                    linkedHashMap.put(discountModel.getUuid(), discountModel);
                }

                payTypeModel.setSelectDiscountList(new ArrayList<>(linkedHashMap.values()));

                DataManager.getInstance().getOrderPayList(false, orderModel, null, new OnDataListener() {
                    @Override
                    public void callBack(HttpStatus status) {
                        consumeOneCouponNotify(status,queryDialog,onePayDialog);
                        selectGroupSync(payTypeModel, true);
                    }
                });

            }
        });
    }

    /**
     * Closes the progress dialog and, on success, both coupon dialogs; a dismiss failure is only
     * logged.
     */
    private void consumeOneCouponNotify(HttpStatus status, PayCouponDialog queryDialog, OrderOnePayInfoDialog onePayDialog) {
        ActivityManager.getInstance().dismissDialog();
        if(!status.success){
            AppInfoUtils.toast(status.msg);
            return;
        }
        AppInfoUtils.toast(I18nUtils.getString(R.string.he_xiao_cheng_gong_i));
        if(queryDialog!=null){
            try{
                queryDialog.dismiss();
            }catch (Exception ex){
                XLog.e("关闭弹出框 queryDialog 失败",ex);
            }
        }
        if(onePayDialog!=null){
            try{
                onePayDialog.dismiss();
            }catch (Exception ex){
                XLog.e("关闭弹出框 onePayDialog 失败",ex);
            }
        }
    }

    /**
     * Only stores the order and table; no calculation runs until a cache load.
     */
    public void setData(OrderModel orderModel, DeskInfoModel deskInfoModel) {
        this.orderModel = orderModel;
        this.deskInfoModel = deskInfoModel;
        XLog.d("OrderPayView setData orderModel=" + orderModel + " deskInfoModel=" + deskInfoModel);
    }

    /**
     * 轻餐有订单信息后直接核销，没有订单时先创单再核销
     *
     * @param payTypeModel
     * @param queryDialog
     * @param onePayDialog
     */
    private void lightOneCouponVerity(PayTypeModel payTypeModel, PayCouponDialog queryDialog, OrderOnePayInfoDialog onePayDialog, PayCouponListModel couponListModel) {
        //轻餐订单已经存在，直接使用
        if (orderModel != null) {
            consumeOneCoupon(payTypeModel, queryDialog, onePayDialog, couponListModel);
        } else {
            OrderParams orderParams = new OrderParams();

            try {
                orderParams.setOrderChange(orderChange);
                // The new order is created with combined pay on and the full payable amount as the
                // partial amount.
                CartHelps.packageOrderParams(true, null, null, memberInfoModel, deskInfoModel, orderModel, orderDisCalcRspData, orderParams);
                orderParams.setPartPayAmt(orderDisCalcRspData.getOrderPayAmt());
            } catch (Exception exception) {
                XLog.e("lightOneCouponVerity 处理异常", exception);
                AppInfoUtils.toast(exception.getMessage());
                return;
            }

            ActivityManager.getInstance().showDialog();
            orderParams.logMsg = I18nUtils.getString(R.string.qing_can_yi_jian_mai_dan_chuang_jian_ding_dan);
            DataManager.getInstance().saasCreateOrder(orderParams, new OnDataListener<OrderModel>() {
                @Override
                public void callBack(HttpStatus<OrderModel> status) {
                    if (!status.success) {
                        ActivityManager.getInstance().dismissDialog();
                        AppInfoUtils.toast(status.msg);
                        return;
                    }

                    // The created order becomes the current order before the coupon is consumed.
                    orderModel = status.obj;
                    consumeOneCoupon(payTypeModel, queryDialog, onePayDialog, couponListModel);
                }
            });
        }
    }

    /**
     * 扫码后返回的券列表，需要选择
     *
     * @param payTypeModel
     * @param couponListModel
     */
    public void onScanCouponListModel(PayTypeModel payTypeModel, PayCouponListModel couponListModel) {
        // Same gates as a grid selection, then the scanned coupon list opens in the coupon dialog
        // with no pay type selected.
        PayQueryManager.getInstance().setPrePayScanCode(null);
        boolean canPay = isCanPay(payTypeModel);
        if (!canPay) {
            return;
        }

        if (!heavyActionWork.isCanConfirmOrder(orderModel, payTypeModel, orderDisCalcRspData)) {
            return;
        }

        scanChangeAmt = true;
        partPayAmt = 0L;
        cashReceivedAmt = 0L;
        if (selectPayTypeModel != null) {
            selectPayTypeModel.check = false;
        }
        selectPayTypeModel = null;
        showGroupDialog(payTypeModel, false, couponListModel);
    }

    /**
     * 选择团购券
     *
     * @param payTypeModel
     */
    private void showGroupDialog(PayTypeModel payTypeModel, boolean isEdit, PayCouponListModel couponListModel) {
        if (payTypeModel == null) {
            return;
        }

        AppCalcManager.getInstance();
        // Group coupon pay types use the coupon check dialog; a missing discount list is reported
        // as bad coupon data.
        if (payTypeModel.isPayGroupCoupon()) {
            showGroupVerityDialog(payTypeModel, isEdit, couponListModel);
            return;
        }

        if (payTypeModel.getDiscountList() == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.tuan_gou_quan_shu_ju_yi_chang_i));
            return;
        }

        if (payTypeModel.isNewCoupon() && !payTypeModel.isCouponInfo()) {
            // A new-style coupon without coupon info first lets the cashier pick one, then
            // re-enters this method with the picked pay type.
            DialogUtils.showNewConponList(payTypeModel, new Callback<PayTypeModel>() {
                @Override
                public void onCallback(boolean isSuccess, String msg, PayTypeModel payTypeModel) {
                    showGroupDialog(payTypeModel, isEdit, couponListModel);
                }
            });
        } else {
            DialogUtils.showCouponInfo(activity, orderModel, payTypeModel, new Callback<PayTypeModel>() {
                @Override
                public void onCallback(boolean isSuccess, String msg, PayTypeModel payTypeModel) {
                    if (!isSuccess) {
                        activity.toast(msg);
                    } else {
                        selectGroupSync(payTypeModel, true);
                    }
                }
            });

        }
    }

    /**
     * Heavy orders refresh the finish-and-print button, apply the group payment locally and, when
     * asked, sync offline coupons with a progress dialog. Light orders apply a copy of the pay
     * type with its own copy of the chosen list; a null pay type re-applies the group data as it
     * is.
     */
    private void selectGroupSync(PayTypeModel payTypeModel, boolean needHttpAsync) {
        //重餐：先本地处理团购券，再按需同步
        if (orderModel != null && orderModel.isHeavyOrder()) {
            onPayDonePrintTicket(false);

            groupPayDialogDone(payTypeModel);
            if (!needHttpAsync) {
                return;
            }

            ActivityManager.getInstance().showDialog();
            AppCouponManager.getInstance().groupCouponOfflineSync(orderModel, orderDisCalcRspData.getGroupPayDisData(), new OnDataListener() {
                @Override
                public void callBack(HttpStatus status) {
                    ActivityManager.getInstance().dismissDialog();
                    if (!status.success) {
                        AppInfoUtils.toast(status.msg);
                    }
                }
            });

        } else {
            if (payTypeModel == null) {
                groupPayDialogDone(null);
                ActivityManager.getInstance().dismissDialog();
            } else {
                PayTypeModel tmpPayTypeModel = CopyBeanUtils.copyPayType(payTypeModel);
                tmpPayTypeModel.setSelectDiscountList(new ArrayList<>(payTypeModel.getSelectDiscountList()));
                groupPayDialogDone(tmpPayTypeModel);
                ActivityManager.getInstance().dismissDialog();
            }
        }
    }

    /**
     * 挂账支付
     */
    private void showCreditPay() {
        OrderCreditDialog creditDialog = new OrderCreditDialog(activity);
        // The array flag records whether an account was confirmed; closing without one clears the
        // tip choice.
        final boolean[] isListener = {false};
        creditDialog.setWaitPayAmt(orderDisCalcRspData.getOrderPayAmt());
        creditDialog.setOnConfirmListener(new OrderCreditDialog.OnCreditDialogListener() {
            @Override
            public void onCreditInfoConfirm(OrderAccountModel accountModel) {
                isListener[0] = true;
                selectAccountModel = accountModel;
                onOrderPayOrder();
            }
        });

        creditDialog.setOnDismissListener(dialog -> {
            if (!isListener[0]) {
                clearPayTypeTipSelection();
            }
        });
        creditDialog.show();
    }

    private void groupPayDialogDone(PayTypeModel payTypeModel) {
        AppCalcManager.getInstance().refreshGroupPayData(payTypeModel);

        // Outside desk mode, clearing the group payment or a dish-level group payment recalculates
        // through the cart notification; otherwise the amount is recalculated here.
        if (!LMAppConfig.isDeskBusi && (payTypeModel == null || AppCalcManager.getInstance().hasDishGroupPayType())) {
            ShopCartManager.getInstance().notifyChange();
        } else {
            calcOrderAmt();
        }
    }

    @Override
    public void setActivity(BaseActivity activity) {
        super.setActivity(activity);
    }

    /**
     * On show, the old/weak discount row follows the user setting and the member area is checked
     * against permission "501316".
     */
    public void viewShow(boolean isShow) {

        if (isShow) {
            boolean isOldWeakDis = LoginCtrl.getInstance().getUserModel().isOldWeakDis();
            oldWeakDisAmtTv.setVisibility(isOldWeakDis ? VISIBLE : GONE);
            AppPermissionHelps.viewCheckPermission(customerInfoLayout, "501316");
        }
    }

    public void setPrintTicketChecked(boolean ischeck) {
        printTicketCb.setChecked(ischeck);
    }

    /**
     * The ticket checkbox is hidden and unchecked when ticket type selection is on and a second
     * screen exists; otherwise it shows and follows the ticket config.
     */
    private void refreshPrintTicketCb() {
        if (printTicketCb == null) return;
        if (SSAppConfig.getExtraSetConfig().isEnableTicketTypeSelect() && FyScreenManager.getInstance().hasScreen()) {
            printTicketCb.setVisibility(GONE);
            printTicketCb.setChecked(false);
        } else {
            printTicketCb.setVisibility(VISIBLE);
            printTicketCb.setChecked(SSAppConfig.getTicketConfig().isPrintPayOrderTicket());
        }
    }

    /**
     * Only light orders with no meal code get one, and only when the shop assigns meal codes
     * automatically.
     */
    private void newNextMealCode(String msg) {
        if (!isHeavyOrder() && TextUtils.isEmpty(mealCode)) {
            if (SSAppConfig.getShopConfig().isAutoMealFoodType()) {
                mealCode = ServerUtils.getNextMealCode();
                XLog.i("getNextMealCode " + msg + " mealCode=" + mealCode);
            }
        }
    }

    public void peedingOrder(boolean isPeeding) {
        peedingOrder(isPeeding, null);
    }

    /**
     * With isPeeding true and a remark required, the remark is asked first. With a callback,
     * isPeeding true, no meal code and meal input configured, the meal code dialog runs first. The
     * callback always gets a success result once the save is done.
     */
    public void peedingOrder(boolean isPeeding, Callback callback) {
        if (isPeeding && SSAppConfig.getShopConfig().isPeedingInputRemark()) {
            String remark = dbOrderModel != null ? dbOrderModel.getPendingRemark() : "";

            new InputTextDialog(activity, I18nUtils.getString(R.string.qing_shu_ru_gua_dan_bei_zhu), remark, new InputTextDialog.OnConfirmListener() {
                @Override
                public void onInputText(CharSequence text) {
                    workPeedingOrder(isPeeding, text.toString());
                }
            }).show();
        } else {

            if (callback != null && isPeeding && TextUtils.isEmpty(mealCode)) {
                if (SSAppConfig.getShopConfig().isInputMealFoodType()) {
                    selectInputData(true, new Callback() {
                        @Override
                        public void onCallback(boolean isSuccess, String msg, Object data) {
                            workPeedingOrder(isPeeding, null);
                            callback.onCallback(true, BaseLanguage.success, null);
                        }
                    });
                    return;
                }
            }
            workPeedingOrder(isPeeding, null);
            if (callback != null) {
                callback.onCallback(true, BaseLanguage.success, null);
            }
        }

    }

    /**
     * Nothing is saved for book orders, or while loading unless isPeeding is true. With isPeeding
     * true the desk's light cache is cleared, a meal code assigned and the cart saved, then the
     * cashier, order, member and products are cleared. With false only the current light state is
     * saved.
     */
    private void workPeedingOrder(boolean isPeeding, String remark) {
        if (isBookOrder) {
            return;
        }

        if (isLoading && !isPeeding) {
            return;
        }

        if (isPeeding) {
            TableCacheManager.getInstance().clearLightCache(deskInfoModel);
        }

        if (dbOrderModel == null) {
            newDBOrderModel();
        }

        if (isPeeding) {
            newNextMealCode(I18nUtils.getString(R.string.gou_wu_che_gua_dan));
            dbOrderModel.setMealCode(mealCode);
        }

        dbOrderModel.setPendingRemark(remark);
        TableCacheManager.getInstance().saveLightCache(isPeeding, dbOrderModel, deskInfoModel, orderModel, lightDeskInfoModel, memberInfoModel);

        if (isPeeding) {
            XLog.d("【收银员挂单】dbOrderModel=" + dbOrderModel);
            DeskActionWorkManager.getInstance().resetCashier(false);
            ShopCartManager.getInstance().clearLightOrderModel();
            clearCache();

            refreshMemberUI();

            AppCalcManager.getInstance().setMemberInfoModel(null);
            ShopCartManager.getInstance().clearProducts();
        }
    }

    /**
     * Resets everything before a cache load and sets isLoading, so clicks are refused until
     * loadCacheDone. Pending recalculation messages are removed, and the wipe-zero controls are
     * hidden when the shop has no wipe-zero.
     */
    public void loadCacheBefour() {
        dbOrderModel = null;
        isLoading = true;
        orderModel = null;
        isIgnoreInput = false;
        lightDeskInfoModel = null;
        deskInfoModel = null;
        memberInfoModel = null;
        lastMemberVerityTime = 0;
        partPayAmt = 0L;
        resetCombinedPaySwitch();
        mealCode = "";
        printPreTicket = false;
        payDonePrintTicket = false;
        tmpPrintBillInfo = null;
        handler.removeMessages(1);
        handler.removeMessages(2);
        AppCalcManager.getInstance().setMemberInfoModel(null);
        AppCalcManager.getInstance().clearAllDiscount();
        clearZeroQuickState();
        resetTipState();
        updateTipChargeModeUI();
        if (orderZeroView != null) {
            if (SSAppConfig.getShopConfig().noZeroWiping()) {
                payAmtTv.rightActionTv.setVisibility(INVISIBLE);
                orderZeroView.setVisibility(GONE);
            } else {
                payAmtTv.rightActionTv.setVisibility(VISIBLE);
                orderZeroView.setVisibility(VISIBLE);
            }
        }

        if (printTicketCb != null) {
            refreshPrintTicketCb();
        }
    }

    /**
     * Loads the cached discounts of the heavy order for the current table and order; setData must
     * have run first.
     */
    public void loadHeavyCache() {
        if (isBookOrder) {
            return;
        }
        TableDiscountInfoModel tableDiscountInfoModel = TableCacheManager.getInstance().getCacheModel(deskInfoModel, orderModel);
        parseCache(tableDiscountInfoModel, true);
    }

    private void newDBOrderModel() {
        if (dbOrderModel == null) {
            dbOrderModel = new DBOrderModel();
            // New records get a fresh third order number from the terminal id.
            dbOrderModel.setThirdOrderNo(ServerUtils.nextThirdOrderNo("loadOrderCache", LoginCtrl.getInstance().getUserModel().getTermId()));
        }
    }

    public void loadOrderCache(boolean isFrormPeeding, DBOrderModel pendingOrderModel) {
        // The given held order is used when coming from holding or when one is passed; otherwise
        // the stored held order of the light table is read. A null result is replaced by a new
        // record.
        dbOrderModel = isFrormPeeding || pendingOrderModel != null ? pendingOrderModel : SqliteProductManager.getInstance().getPendingOrderModel(CartHelps.getLightTableId(deskInfoModel));
        newDBOrderModel();

        if (AppCalcManager.getInstance().isEnableLog()) {
            XLog.d("OrderPayView 加载轻餐的购物车信息 deskInfoModel=" + deskInfoModel + " dbOrderModel=" + dbOrderModel + " isFrormPeeding=" + isFrormPeeding);
        } else {
            XLog.d("OrderPayView 加载轻餐的购物车信息 deskInfoModel=" + deskInfoModel + " dbOrderModel=" + (dbOrderModel != null ? dbOrderModel.getSimpleString() : null) + " isFrormPeeding=" + isFrormPeeding);
        }
        TableDiscountInfoModel tableDiscountInfoModel = TableCacheManager.getInstance().getLightCacheModel(dbOrderModel, isLoading);
        if (!TextUtils.isEmpty(dbOrderModel.getLightTableId())) {
            lightDeskInfoModel = SqliteProductManager.getInstance().findDeskInfo(dbOrderModel.getLightTableId());
        }
        orderModel = ShopCartManager.getInstance().getLightOrderModel();
        parseCache(tableDiscountInfoModel, false);

        // The held record is deleted and its id set to 0, so the next save stores it as a new
        // record.
        if (isFrormPeeding) {
            //从挂单进入，清空挂单的缓存，重新创建ID
            SqliteProductManager.getInstance().removePendingOrder(dbOrderModel.getId());
            dbOrderModel.setId(0);
        }

        if (dbOrderModel != null && !TextUtils.isEmpty(dbOrderModel.getMealCode())) {
            mealCode = dbOrderModel.getMealCode();
        }

        //如果订单已经创建
        if (dbOrderModel != null && dbOrderModel.getOrderNo() > 0 && !OrderManager.getInstance().hasTempOrder(dbOrderModel.getOrderNo())) {
            queryOrderInfo("", dbOrderModel.getOrderNo(), null);
        }
    }

    /**
     * Applies the member from the cache (or none), reloads pay types without resetting the
     * selection, resets the calculation, loads a heavy order into it and notifies the cart. The
     * selection then resets to the default pay type and loading ends. An order carrying a member
     * id with no member loaded starts a background member query.
     */
    private void parseCache(TableDiscountInfoModel tableDiscountInfoModel, boolean isOrderModel) {
        if (tableDiscountInfoModel != null) {
            memberInfoModel = tableDiscountInfoModel.getMemberInfoModel();
        } else {
            memberInfoModel = null;
        }

        AppCalcManager.getInstance().setMemberInfoModel(memberInfoModel);

        refreshMemberUI();

        loadPayType(false);

        AppCalcManager.getInstance().resetCalc();

        if (isOrderModel) {
            AppCalcManager.getInstance().loadOrderInfo(orderModel, payTypeHashMap);
            ShopCartManager.getInstance().notifyChange();
        } else {
            ShopCartManager.getInstance().notifyChange();
        }
        resetPayTypeSelected(true, true);

        loadCacheDone();

        //订单包含会员但收银台没有会员信息时，查询会员和相关优惠
        if (orderModel != null && !TextUtils.isEmpty(orderModel.getMemberOpenId()) && memberInfoModel == null) {
            XLog.d("OrderPayView 订单包含会员，但是收银台没有会员信息，查询会员和相关的优惠信息，orderModel=" + orderModel);
            OrderDisManager.getInstance().addWork(orderModel);
        }
    }

    /**
     * Ends loading, drops any recharge offer, resets the QR scan flag of the pay types and runs
     * the first full calculation.
     */
    private void loadCacheDone() {
        isLoading = false;
        rechargeParams = null;
        LoginCtrl.getInstance().getUserModel().resetPayTypeQrScanPayFlag();
        AppCalcManager.getInstance().setFirstOrderCalc(true);
        refreshOrderAll();
    }

    /**
     * Clears all order, member, pay type, tip and wipe state and closes the cash and split
     * dialogs; the pay type list is emptied, so refreshOrderAll reloads it on the next
     * calculation.
     */
    public void clearCache() {
        XLog.d("清空收银台信息 deskInfoModel=" + deskInfoModel + " orderModel=" + orderModel);
        isOrderConfirming = false;
        handler.removeMessages(1);
        handler.removeMessages(2);
        lastMemberVerityTime = 0;
        ShopCartManager.getInstance().clearLightOrderModel();
        mealCode = "";
        dbOrderModel = null;
        isIgnoreInput = false;
        payTypeHashMap.clear();
        payTypeList.clear();
        selectAccountModel = null;
        orderModel = null;
        lightDeskInfoModel = null;
        deskInfoModel = null;
        memberInfoModel = null;
        resetCombinedPaySwitch();
        resetTipState();
        discountItemLayout.allStateHide();
        rechargeParams = null;
        AppCalcManager.getInstance().clearAllDiscount();
        updateTipChargeModeUI();
        clearZeroQuickState();
        resetPayAmt();
        closeCashDialog();
        closeBillDialog();
    }

    /**
     * billListDialog itself is cleared by the dialog's onDialogDismiss callback.
     */
    private void closeBillDialog() {
        currentBillInfo = null;
        if (billListDialog == null) {
            return;
        }
        billListDialog.dismiss();
    }

    /**
     * Clears meal code, third order number, old/weak info and manual surcharges after the cart is
     * emptied; combined pay is reset only when there is no order.
     */
    public void clearCart() {
        isIgnoreInput = false;
        if (orderModel == null) {
            resetCombinedPaySwitch();
        }
        mealCode = "";
        if (dbOrderModel != null) {
            dbOrderModel.setThirdOrderNo("");
            dbOrderModel.setMealCode("");
        }

        if (AppCalcManager.getInstance().getOldWeakUserInfoData() != null) {
            AppCalcManager.getInstance().setOldWeakUserInfoData(new OldWeakInfoModel());
        }

        //清空手动附加费
        AppCalcManager.getInstance().getManualSurchargeData().clear();
    }

    /**
     * Heavy orders clear the member on the server and only on success clear it here. Light orders
     * clear it locally at once and tell the server without waiting.
     */
    public void clearMember(boolean isKeepDis) {
        AppCalcManager.getInstance().resetMemberData();
        if (orderModel != null && orderModel.isHeavyOrder()) {
            clearMemberWithLoad(isKeepDis);
        } else {
            String openId = memberInfoModel != null ? memberInfoModel.getOpenId() : null;
            if (orderModel != null) {
                TableCacheManager.getInstance().clearMember(openId, orderModel.getOrderNo());
            }
            ShopCartManager.getInstance().clearExitMember();
            DataManager.getInstance().customerExit(false, isKeepDis, orderModel, memberInfoModel, null);

            setMemberInfoModel(null, true);

            checkMemberPayType(true);
        }
    }


    /**
     * 清除会员信息
     *
     * @param sendEvent
     */
    public void clearMemberWithLoad(boolean sendEvent) {
        // The sendEvent argument comes from isKeepDis in clearMember.
        if (memberInfoModel == null) {
            return;
        }
        DataManager.getInstance().customerExit(true, sendEvent, orderModel, memberInfoModel, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    if (orderModel != null) {
                        TableCacheManager.getInstance().clearMember(memberInfoModel.getOpenId(), orderModel.getOrderNo());
                    }
                    ShopCartManager.getInstance().clearExitMember();
                    // 主要是展示用户数据
                    setMemberInfoModel(null, true);
                    // 判断支付方式是否有效
                    checkMemberPayType(true);
                } else {
                    AppInfoUtils.toast(httpStatus.msg);
                }
            }
        });
    }

    /**
     * Desk mode refreshes the table cache at once; other modes save the light state through
     * handler code 3 after 300 ms.
     */
    public void cacheData() {
        if (isBookOrder) {
            return;
        }
        if (LMAppConfig.isDeskBusi) {
            TableCacheManager.getInstance().refreshCacheModel(deskInfoModel, orderModel, memberInfoModel, null);
        } else {
            handler.sendEmptyMessageDelayed(3, 300);
        }
    }

    /**
     * 检查是否允许支付订单
     *
     * @return
     */
    private boolean checkPayOrderReady() {
        if (isLoading) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.shu_ju_jia_zai_zhong_dqing_shao_hou_zai_shi_i));
            return false;
        }

        // 判断是否有收银权限
        if (!hasPayPermission()) {
            return false;
        }

        if (LMAppConfig.isDeskBusi) {
            // 点餐模式没有订单
            if (orderModel == null) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.zhuo_tai_ding_dan_you_wu_i));
                return false;
            }
        } else {
            // 新单模式没有订单
            if (!ShopCartManager.getInstance().hasNewProduct()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xian_jia_gou_shang_pin_i));
                return false;
            }
        }
        return true;
    }

    /**
     * 判断支付方式是否可用
     *
     * @param payTypeModel
     * @return
     */
    public boolean isCanPay(final PayTypeModel payTypeModel) {
        return isCanPay(payTypeModel, false);
    }

    /**
     * 判断支付方式是否可用
     *
     * @param payTypeModel
     * @return
     */
    public boolean isCanPay(final PayTypeModel payTypeModel, boolean ignoreAlertCouponZero) {
        // 检查支付准备, 权限校验
        if (!checkPayOrderReady()) {
            return false;
        }

        if (!ignoreAlertCouponZero && AppCalcUtils.isCouponZero(orderDisCalcRspData)) {
            // 券后零元,弹框提示
            DialogUtils.showCouponZeroAlert(activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    isCanPay(payTypeModel, true);
                }
            });
            return false;
        }

        // 是否需要支付
        if (orderDisCalcRspData.getOrderPayAmt() <= 0) {
            if (ShopCartManager.getInstance().isRefundMode() && orderDisCalcRspData.getOrderPayAmt() < 0
                    && !payTypeModel.isCashOrCustomPay()) {
                // 退换货只支持现金或自定义支付
                AppInfoUtils.toast(I18nUtils.getString(R.string.tui_huan_huo_jin_zhi_chi_xian_jin_zhi_fu_huo_zi_ding_yi_zhi_fu_i));
                return false;
            }
            // 不需要支付，判断是否重复支付
            if (!payExtCb.isChecked() && payTypeModel.isCashOrCustomPay()) {
                // 无需支付操作确认
                selectPayTypeModel = payTypeModel;
                selectPayTypeNotify();
                return true;
            }

            if (orderDisCalcRspData.getRealPayedAmt() > 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_yi_zu_e_zhi_fu_i));
                return false;
            }
            if (orderDisCalcRspData.getGroupPayDisData().getTotalFaceAmt() > 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_yi_zu_e_zhi_fu_i));
                return false;
            } else {
                resetPayTypeSelected(false, false);

                // 无需支付操作确认
                if (payTypeModel.isCashOrCustomPay()) {
                    selectPayTypeModel = payTypeModel;
                    selectPayTypeNotify();
                    return true;
                } else {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_yi_zu_e_zhi_fu_i));
                    PayTypeModel tmpPayModel = payTypeHashMap.get("CASH");
                    if (tmpPayModel != null) {
                        selectPayTypeModel = tmpPayModel;
                    }
                    selectPayTypeNotify();
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * 选择支付方式
     */
    private void selectPayTypeNotify() {
        if (selectPayTypeModel != null) {
            selectPayTypeModel.check = true;
        }
        payTypeAdapter.notifyDataSetChanged();
    }


    /**
     * 是否能收款
     *
     * @return
     */
    private boolean hasPayPermission() {
        // 判断是否有收银权限
        if (isHeavyOrder() && !AppPermissionHelps.checkPermission("501117")) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.nin_de_zhang_hao_mei_you_zhi_fu_quan_xian_i));
            return false;
        }
        return true;
    }

    /**
     * 是否有操作权限
     *
     * @return
     */
    private boolean hasClearPermission() {
        // 判断是否有权限
        if (isHeavyOrder() && !AppPermissionHelps.checkPermission("501130")) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_cao_zuo_quan_xian_i));
            return false;
        }
        return true;
    }

    /**
     * 是否是重餐模式
     *
     * @return
     */
    private boolean isHeavyOrder() {
        return orderModel != null && orderModel.isHeavyOrder();
    }

    @Override
    public void onClick(View v) {

        // 防止多次点击
        if (ClickUtils.isFastDoubleClick(500)) {
            return;
        }
        // 订单数据加载不完整,不允许操作
        if (isLoading) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.shu_ju_jia_zai_zhong_dqing_shao_hou_zai_shi_i));
            return;
        }
        switch (v.getId()) {
            case R.id.payBtn:
                // 直接结账
                rechargeParams = null;
                if (!hasPayPermission()) {
                    return;
                }
                if (!heavyActionWork.checkOrderModel(orderModel)) {
                    return;
                }
                if (heavyActionWork.isBillSplitToast(orderModel)) {
                    return;
                }

                // 未使用零元快捷时重置其状态
                if (TextUtils.isEmpty(zeroQuickType)) {
                    resetZeroQuickOnCheckout();
                }
                // 无需支付时默认现金
                if (orderDisCalcRspData.getOrderPayAmt() <= 0) {
                    // With nothing due the pay button uses "CASH"; otherwise it uses "scte".
                    selectPayTypeModel = payTypeHashMap.get("CASH");
                } else {
                    selectPayTypeModel = payTypeHashMap.get("scte");
                }
                if (selectPayTypeModel == null) {
                    // 请选择支付方式
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_zhi_fu_fang_shi));
                    return;
                }
                XLog.d("OrderPayView 点击payBtn selectPayTypeModel=" + selectPayTypeModel);

                // 重置点击状态
                ClickUtils.reset();

                // 清除预支付扫码
                PayQueryManager.getInstance().setPrePayScanCode(null);
                onClickPayType(selectPayTypeModel);
                break;
            case R.id.payDonePrintTicketBtn: {
                // 1. 结账支付打印小票
                payDonePrintTicket = true;
                printPreTicket = false;
                // isCheckLastOrder true shows a notice if the button is no longer valid.
                onPayDonePrintTicket(true);
            }
            break;
            case R.id.customerInfoView:
            case R.id.noCustomerView:
                // 会员
                queryMember(false);
                break;
            case R.id.exitCustomerBtn:
                exitMember();
                break;
            case R.id.memberChangeAmtView:
            case R.id.memberDisAmtInfoTv:
            case R.id.memberLayout:
                if (memberInfoModel == null) {
                    queryMember(false);
                    return;
                }
                showMemberDialog(false);
                break;
            case R.id.orderChangeAmtView:
            case R.id.orderChangeDisView:
            case R.id.befourPayAmtTv:
                // 顾客业务模式下不处理
                if (LoginCtrl.getInstance().getUserModel().isCustomerBusi()) {
                    return;
                }
                // 金额超出
                if (AppCalcManager.getInstance().isAmtOut()) {
                    return;
                }
                // 判断是否有分单(重餐)
                if (heavyActionWork.isBillSplitToast(orderModel)) {
                    return;
                }
                // 验证菜单权限
                ActivityManager.getInstance().verifyMenuAction(VerifyAction.DISCOUNT, new OnVerifyActionListener() {
                    @Override
                    public void onVerifyAction(boolean success, String msg, VerifyMenuModel verifyMenuModel) {
                        if (!success) {
                            return;
                        }
                        onDiscountAmt(v);
                    }
                });
                break;
            case R.id.orderZeroView: {
                // 抹零
                if (heavyActionWork.isBillSplitToast(orderModel)) {
                    return;
                }
                // Tapping with a wipe applied removes it; without one it opens the wipe menu.
                if (orderDisCalcRspData != null && orderDisCalcRspData.getWipeZeroDisAmt() != 0) {
                    clearZeroQuickState();

                    // 取消抹零
                    AppCalcManager.getInstance().setWipeZeroType(null);
                    refreshPayAmt();
                } else {
                    showZeroWipeMenu();
                }
            }
            break;
            case R.id.doneOrderBtn: {
                // 1. 完成订单
                onClickOrderDone(false);
            }
            break;
            case R.id.splitOrderBtn:

                showSplitOrderDialog();
                break;
            case R.id.oldWeakDisAmtTv:
                // 陪伴老弱
                showOldWeakInfoDialog();
                break;
        }
    }

    /**
     * 分单订单
     */
    private void showSplitOrderDialog() {
        if (orderModel == null) {
            return;
        }
        // 校验订单
        if (!heavyActionWork.checkOrderModel(orderModel)) {
            return;
        }
        // 是否有称重商品
        if (orderModel.getNoWeightCount() > 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.you_cheng_zhong_shang_pin_wei_que_ren_dqing_xian_que_ren_i));
            return;
        }
        if (orderDisCalcRspData.getGroupPayDisData().getGroupDisAmt() > 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.chai_dan_bu_ke_yong_iyuan_yin_byou_tuan_gou_quan_di_kou));
            return;
        }
        if (!orderModel.isAfeterPay()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.chai_dan_bu_ke_yong_iyuan_yin_bxian_fu_ding_dan_bu_zhi_chi_chai_dan));
            return;
        }
        if (AppCalcUtils.isTimeCardPay(orderDisCalcRspData)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.chai_dan_bu_ke_yong_iyuan_yin_bci_ka_zhi_fu_bu_ke_yong_yu_chai_dan));
            return;
        }
        if (!orderModel.isBillSplitPay()) {
            if (orderDisCalcRspData.getOrderPayAmt() <= 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_yi_zu_e_zhi_fu_i));
                return;
            }
            if (orderModel.getMultiTotalPayAmt() > 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.chai_dan_bu_ke_yong_iyuan_yin_bding_dan_yi_you_zhi_fu_ji_lu));
                return;
            }
        }

        AppCalcManager.getInstance().setWipeZeroType(null);
        refreshPayAmt();
        currentBillInfo = null;
        OrderBillListDialog dialog = new OrderBillListDialog();
        billListDialog = dialog;
        dialog.setOrderModel(orderModel);
        dialog.setOrderDisCalcRspData(orderDisCalcRspData);
        dialog.setPayTypeList(payTypeList);
        dialog.setOnBillPayListener(new OrderBillListDialog.OnBillPayListener() {
            @Override
            public void onConfirmOrder(OrderModel afterModel, OrderBillInfoData billInfo, long partPayAmt, final PayTypeModel selectPayTypeModel) {
                // 1. 发起分单支付
                if (billInfo == null || billInfo.getBillModel() == null) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.yao_zhi_fu_de_zhang_dan_xin_xi_bu_cun_zai));
                    return;
                }
                if (partPayAmt <= 0) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.lingyuan_zhang_dan_bu_shi_he_chai_dan_zhi_fu));
                    return;
                }
                currentBillInfo = billInfo;
                orderModel = afterModel;
                refreshPayAmt();
                startOrderPayAmt(partPayAmt, selectPayTypeModel);
            }

            @Override
            public void onBillRefund(OrderModel afterModel, OrderBillInfoData billInfo, final OrderPayModel orderPayModel, OnDataListener<OrderModel> listener) {
                // 2. 分单退款
                if (orderPayModel == null) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_fu_he_tui_kuan_de_zhi_fu_ji_lu_i));
                    return;
                }
                showInputRefundAmt(true, orderPayModel, listener);
            }

            @Override
            public void changeBillConfig(OrderModel curOrderModel) {
                heavyActionWork.changeBillConfig(curOrderModel);
            }

            @Override
            public void onDialogDismiss() {
                updateSplitOrderBtnVisibility();
                currentBillInfo = null;
                billListDialog = null;
            }

            @Override
            public void onPrintOrderBill(OrderBillInfoData billInfoData, long partPayAmt) {
                // 1. 打印分单预结单
                tmpPrintBillInfo = billInfoData;
                XLog.d("AA结账发起打印预结单 orderModel=" + orderModel + " partPayAmt=" + partPayAmt);
                selectTmpPayModel();
                startOrderPayAmt(partPayAmt, selectPayTypeModel);
            }
        });
        dialog.show(activity);
    }


    /**
     * 陪伴老弱信息
     */
    private void showOldWeakInfoDialog() {
        OldWeakInfoModel oldWeakInfoModel = AppCalcManager.getInstance().getOldWeakUserInfoData();
        if (oldWeakInfoModel == null) {
            oldWeakInfoModel = new OldWeakInfoModel();
            oldWeakInfoModel.setGuestCount(1);
        }
        if (orderModel != null && orderModel.isHeavyOrder()) {
            oldWeakInfoModel.setGuestCount(orderModel.getGuestsCount());
        }
        DisOldWeakDetailDialog dialog = new DisOldWeakDetailDialog(activity, oldWeakInfoModel);
        dialog.setOnConfirmListener(model -> {
            if (isHeavyOrder()) {
                if (deskInfoModel != null) {
                    if (deskInfoModel.getCurSeatNum() != model.getGuestCount()) {
                        // 修改就餐人数
                        DataManager.getInstance().modifyOrderGuestsCount(deskInfoModel,model.getGuestCount(),null);
                    }
                }
            }
            resetZeroQuickOnDisChange();
            model.setDisable(false);
            AppCalcManager.getInstance().setOldWeakUserInfoData(model);
            discountItemLayout.reloadData();
            refreshPayAmt();
            PrintUtils.appendPHOrderTrailRecord(model, orderDisCalcRspData);
        });
        dialog.show();
    }

    /**
     * 重置折扣信息
     */
    private void onResetDiscount() {
        resetZeroQuickOnDisChange();
        AppCalcManager calcManager = AppCalcManager.getInstance();
        TipConfigModel tipConfigModel = calcManager.getCurrentTipConfig();
        boolean tipEnabled = calcManager.isCalcTipEnabled();
        // 清空所有数据
        calcManager.clearAllDiscount(false);

        // 清空折扣后, 保留小费配置状态
        calcManager.setCurrentTipConfig(tipConfigModel);
        calcManager.setCalcTipEnabled(tipEnabled);

        // 重新计算订单信息
        calcOrderAmt();
        discountItemLayout.reloadData();
    }


    /**
     * 完成订单支付操作
     *
     * @param reloadData
     */
    private void onWorkOrderDone(boolean reloadData) {
        OrderParams orderParams = new OrderParams();
        orderParams.logMsg = I18nUtils.getString(R.string.wan_cheng_ding_dan);
        orderParams.setOrderChange(orderChange);
        orderParams.isPrintTicket = printTicketCb.isChecked();
        orderParams.isPrintInvoice = printInvoiceCb.isChecked();
        orderParams.setMealCode(mealCode);
        if (!LMAppConfig.isDeskBusi) {
            // 非桌台模式设置就餐人数
            long guestCount = getGuestsCount();
            orderParams.setGuestsCount(guestCount);
        }
        if (deskInfoModel != null) {
            orderParams.setTableTalvatiaId(deskInfoModel.getTermId());
            orderParams.setTableTermName(deskInfoModel.getTableNm());
        }
        if (lightDeskInfoModel != null) {
            orderParams.setTableTalvatiaId(lightDeskInfoModel.getTermId());
            orderParams.setTableTermName(lightDeskInfoModel.getTableNm());
        }
        // 保存打印状态
        OrderManager.getInstance().saveOrderPrintState(orderModel, printInvoiceCb.isChecked(), printTicketCb.isChecked());
        heavyActionWork.alertMulitOrderDone(activity, orderModel, memberInfoModel, getOrderPayAmt(), true, reloadData, orderParams);
    }

    /**
     * 折扣 or 抹零
     *
     * @param textView
     */
    private void onDiscountAmt(View textView) {
        /**
         * 可优惠金额
         */
        long indiscount = orderDisCalcRspData.getAfterMemberDisAmt() - orderDisCalcRspData.getFixedPriceTotalAmt();
        // 全部为定价金额时只显示定价
        if (orderDisCalcRspData.getFixedPriceTotalAmt() > 0 && indiscount == 0) {
            showFixAmt();
            return;
        }

        long afterMemberDisAmt = orderDisCalcRspData.getAfterMemberDisAmt();
        switch (textView.getId()) {
            case R.id.orderChangeAmtView:
                // 订单改价
                showKeyBoard(0, indiscount, afterMemberDisAmt, orderDisAmtTv.getValue());
                break;
            case R.id.orderChangeDisView:
                // 商品折扣
                showKeyBoard(1, indiscount, afterMemberDisAmt, cashierDiscountTv.getValue());
                break;
            case R.id.befourPayAmtTv:
                showKeyBoard(2, indiscount, afterMemberDisAmt, befourPayAmtTv.getValue());
                break;
        }
    }

    /**
     * 发起打印预结单
     */
    public void printPreTicket() {
        partPayAmt = payExtCb.isChecked() ? orderDisCalcRspData.getOrderPayAmt() : 0;
        XLog.d("发起打印预结单 orderModel=" + orderModel + " partPayAmt=" + partPayAmt);
        // 1.选择临时支付方式
        selectTmpPayModel();
        // 2.发起支付流程
        onOrderPayOrder(true);
    }

    /**
     * 根据订单打印预结单
     */
    public void printPreTicketWithOrder(OrderModel orderModel, Callback<Void> callback) {
        preTicketCallback = callback;
        if (orderModel == null || orderModel.getOrderNo() < 100) {
            finishPreTicket(false);
            return;
        }
        setData(orderModel, deskInfoModel);
        loadHeavyCache();
        skipQueryOrder = true;
        printPreTicket();
    }

    /**
     * Does nothing unless a pre-ticket caller is waiting; then the flags are reset and the
     * callback gets the success flag.
     */
    private void finishPreTicket(boolean success) {
        Callback<Void> cb = preTicketCallback;
        preTicketCallback = null;
        if (cb != null) {
            skipQueryOrder = false;
            printPreTicket = false;
            cb.onCallback(success, BaseLanguage.success, null);
        }
    }

    /**
     * 默认选择支付类型
     */
    private void selectTmpPayModel() {
        selectPayTypeModel = payTypeHashMap.get("scte");
        if (!payTypeList.isEmpty() && selectPayTypeModel == null) {
            selectPayTypeModel = payTypeList.get(0);
            selectPayTypeNotify();
        }
    }

    private void onOrderPayOrder() {
        onOrderPayOrder(false);
    }

    /**
     * With combined pay off and nothing due, a group coupon payment uses the first group's pay
     * type, otherwise cash unless cash or custom is already chosen. No pay type ends the flow.
     * Balance payment needs verification unless a pre-ticket is printing.
     */
    private void onOrderPayOrder(boolean printPreTicket) {
        this.printPreTicket = printPreTicket;
        this.updateCheckExtState();
        if (!payExtCb.isChecked()) {
            if (this.orderDisCalcRspData.getOrderPayAmt() <= 0) {
                if (this.orderDisCalcRspData.getGroupPayDisData().getGroupDisAmt() > 0) {
                    selectPayTypeModel = payTypeHashMap.get(this.orderDisCalcRspData.getGroupPayDisData()
                            .getGroupPayDisList().get(0).getGroupPayType());
                } else if (selectPayTypeModel == null || !selectPayTypeModel.isCashOrCustomPay()) {
                    selectPayTypeModel = DataManager.getInstance().getCashPayModel();
                }
            }

        }
        if (selectPayTypeModel == null) {
            AppInfoUtils.toast(R.string.qing_xuan_ze_zhi_fu_fang_shi);
            finishPreTicket(false);
            return;
        }
        if (!printPreTicket && selectPayTypeModel.isBalance()) {
            showBalanceVerity(selectPayTypeModel);
        } else {
            swithConfirmOrder(selectPayTypeModel);
        }
    }

    /**
     * Returns true only when the order was confirmed directly. Verification is needed when the
     * member requires it, or when SMS is required and more than 21600 seconds (six hours) passed
     * since the last check; example: a check seven hours ago asks again. Cancelling clears the
     * selection.
     */
    private boolean showBalanceVerity(final PayTypeModel payTypeModel) {
        if (memberInfoModel == null) {
            resetPayTypeSelected(true, false);
            AppInfoUtils.toast(I18nUtils.getString(R.string.hui_yuan_xin_xi_bu_cun_zai));
            refreshMemberUI();
            return false;
        }
        if (memberInfoModel.getBalance() < 1) {
            AppInfoUtils.toast(R.string.vip_toast_blance_not_pay);
            return false;
        }
        long amt = payExtCb.isChecked() ? this.partPayAmt : this.orderDisCalcRspData.getOrderPayAmt();
        isMemberPayVerity = memberInfoModel.isBalancePayNeedVerify();
        if (memberInfoModel.isbalancePayNeedSmsCode() && (System.currentTimeMillis() - this.lastMemberVerityTime) > 21600L * 1000L) {
            isMemberPayVerity = true;
        }
        if (!isMemberPayVerity) {
            swithConfirmOrder(payTypeModel);
            return true;
        }
        memberInfoModel.isCustomerbefourPay = true;
        DialogUtils.showVipVerifyDialog(activity, memberInfoModel, amt, new VipVerifyListener() {
            @Override
            public void callback(String paymentPsw, boolean isOpenFicti, boolean isOpenAlipay) {
                isMemberPayVerity = false;
                lastMemberVerityTime = System.currentTimeMillis();
                swithConfirmOrder(payTypeModel);
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                resetPayTypeSelected(true, false);
            }
        });
        return false;
    }

    /**
     * 根据重餐选择，判断是否查询是否最新可调用确订，以及切换确订
     *
     * @param payTypeModel
     */
    private void swithConfirmOrder(PayTypeModel payTypeModel) {
        // The skip flag is read and cleared, so it affects only this one confirm.
        boolean skipQuery = skipQueryOrder;
        skipQueryOrder = false;

        if (isHeavyOrder() && !skipQuery) {//重餐查询订单是否是最新可调用确订
            queryOrderAndConfirmOrder(payTypeModel);
        } else {
            orderConfirmOrder(payTypeModel);
        }
    }

    /**
     * 重餐第一次确订，先走订单查询
     *
     * @param payTypeModel
     */
    private void queryOrderAndConfirmOrder(final PayTypeModel payTypeModel) {
        XLog.d("OrderPayView 重餐订单支付前，查询订单信息 orderModel=" + orderModel + " payTypeModel=" + payTypeModel + " "
                + "partPayAmt=" + this.partPayAmt + " extPayCheck=" + payExtCb.isChecked());
        ActivityManager.getInstance().showDialog();
        MqttOrderModel mqttOrderModel = new MqttOrderModel(this.orderModel.getThirdOrderNo());
        mqttOrderModel.needCheckSync = true;
        mqttOrderModel.updateTableCartList = true;
        DataManager.getInstance().getOrderInfo(mqttOrderModel,
                new OnDataListener<OrderModel>() {
                    @Override
                    public void callBack(HttpStatus<OrderModel> status) {
                        if (!status.success) {
                            ActivityManager.getInstance().dismissDialog();
                            ActivityManager.getInstance().handleHttpError(status);
                            return;
                        }
                        OrderModel newOrder = status.obj;
                        if (OrderUtils.isOrderConfirmChange(orderModel, newOrder)) {//确订信息已改变
                            ActivityManager.getInstance().dismissDialog();
                            setNewOrderModel(newOrder, true);
                            AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_yi_geng_xin_dqing_zhong_xin_zai_shi_i));
                            XLog.d("OrderPayView " + newOrder + " 订单已更新，请重新再试！");
                            return;
                        }
                        orderModel.setCommissionCalcList(newOrder.getCommissionCalcList());
                        orderModel.setOrderNo(newOrder.getOrderNo());
                        orderConfirmOrder(payTypeModel);
                    }
                });
    }

    /**
     * A non-empty fromErrorCode shows server errors and a retry notice. The order's offline
     * version is kept, it is stored as a temp order and replaces the current order with
     * notification.
     */
    private void queryOrderInfo(String fromErrorCode, long orderNo, String orderStatus) {
        ActivityManager.getInstance().showDialog();
        MqttOrderModel mqttOrderModel = new MqttOrderModel("" + orderNo);
        mqttOrderModel.queryOrderModel = this.orderModel;
        mqttOrderModel.needSendOrderCrtTm = false;
        mqttOrderModel.queryOrderPayData = true;
        mqttOrderModel.queryOrderDis = true;
        if (orderStatus != null) {
            mqttOrderModel.orderStatus = orderStatus;
        }
        XLog.d("OrderPayView 查询购物车缓存的信息信息orderNo=" + orderNo);
        DataManager.getInstance().getOrderInfo(mqttOrderModel,
                new OnDataListener<OrderModel>() {
                    @Override
                    public void callBack(HttpStatus<OrderModel> status) {
                        ActivityManager.getInstance().dismissDialog();
                        boolean isErrorCode = !TextUtils.isEmpty(fromErrorCode);
                        if (!status.success) {
                            if (isErrorCode) {
                                ActivityManager.getInstance().handleHttpError(status);
                            }
                            return;
                        }
                        OrderModel newOrder = status.obj;
                        if (orderModel != null) {
                            newOrder.setOfflineOrderVersion(orderModel.getOfflineOrderVersion());
                        }
                        OrderManager.getInstance().putTempOrder(newOrder);
                        newOrder.setFromType(4);

                        OrderUtils.isOrderConfirmChange(orderModel, newOrder);
                        setNewOrderModel(newOrder, true);
                        if (isErrorCode) {
                            AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_yi_geng_xin_dqing_zhong_xin_zai_shi_i));
                        }

                        XLog.d("OrderPayView queryOrderInfo fromErrorCode=" + fromErrorCode
                                + " " + newOrder + " 订单已更新，请重新再试！");
                    }
                });
    }

    /**
     * 开始确定订单--确订接口
     *
     * @param payTypeModel
     */
    private void orderConfirmOrder(PayTypeModel payTypeModel) {
        if (preTicketCallback == null && !ensureRequiredTip(payTypeModel, () -> orderConfirmOrder(payTypeModel))) {
            return;
        }
        if (isNotInput()) {
            requestConfirmOrder(payTypeModel);
            return;
        }

        ActivityManager.getInstance().dismissDialog();
        selectInputData(false, new Callback<Object>() {

            @Override
            public void onCallback(boolean ok, String hint, Object data) {
                requestConfirmOrder(payTypeModel);
            }
        });
    }

    /**
     * Input is not needed when the shop picks tables or skips input, after input was given, or for
     * heavy orders. Otherwise a meal code is needed when meal input is on, and a guest count above
     * 0 when people input is on. Example: both on, meal code "A12" and 0 guests gives false.
     */
    public boolean isNotInput() {
        if (SSAppConfig.getShopConfig().isLightSelectTable() || SSAppConfig.getShopConfig().isFoodNoInput()) {
            return true;
        }
        if (isIgnoreInput) {
            return true;
        }
        if (orderModel != null && orderModel.isHeavyOrder()) {
            return true;
        }
        boolean isNotInput = true;
        boolean hasMealCode = !TextUtils.isEmpty(mealCode);

        if (SSAppConfig.getShopConfig().isInputMealFoodType()) {
            isNotInput = hasMealCode;
        }


        boolean hasGuestsCount = getGuestsCount() > 0;
        if (SSAppConfig.getShopConfig().isOrderInputPeopleNumber()) {
            isNotInput = isNotInput && hasGuestsCount;
        }
        return isNotInput;
    }

    public String getMealCode() {
        return mealCode;
    }

    public void setMealCode(String mealCode) {
        this.mealCode = mealCode;
    }

    /**
     * Dialog type 0 asks for meal code, guests and table; all three are stored and input is marked
     * done before both callbacks run.
     */
    public void selectInputData(boolean hasOrderAmtGift, final Callback callback) {
        AppViewManager.getInstance().showInputMealCode(0, new InputOrderParamDialog.OnInputParamsListener() {
            @Override
            public void onInputParams(boolean isMeal, long guestsCount, String mealCode, DeskInfoModel deskInfoModel) {
                OrderPayView.this.mealCode = mealCode;
                if (dbOrderModel != null) {
                    dbOrderModel.setGuestsCount(guestsCount);
                }
                isIgnoreInput = true;
                lightDeskInfoModel = deskInfoModel;
                if (callback != null) {
                    callback.onCallback(true, BaseLanguage.success, null);
                }
                if (onPayDataListener != null) {
                    onPayDataListener.onCallback(true, BaseLanguage.success, null);
                }
            }
        });
    }

    /**
     * Dialog type 1 asks only for guests; only the guest count is stored.
     */
    public void seletInputGuest(boolean hasOrderAmtGift, final Callback callback) {
        AppViewManager.getInstance().showInputMealCode(1, new InputOrderParamDialog.OnInputParamsListener() {
            @Override
            public void onInputParams(boolean isMeal, long guestsCount, String mealCode, DeskInfoModel deskInfoModel) {
                if (dbOrderModel != null) {
                    dbOrderModel.setGuestsCount(guestsCount);
                }
                if (callback != null) {
                    callback.onCallback(true, I18nUtils.getString(R.string.success), null);
                }
                if (onPayDataListener != null) {
                    onPayDataListener.onCallback(true, "", null);
                }

            }
        });
    }

    public void seletLightTable(boolean isPay, final Callback callback) {
        AppViewManager.getInstance().showSelectTable(true, lightDeskInfoModel, new InputOrderParamDialog.OnInputParamsListener() {
            @Override
            public void onInputParams(boolean isMeal, long guestsCount, String mealCode, DeskInfoModel deskInfoModel) {
                setLightDeskInfoModel(deskInfoModel);
                if (callback != null) {
                    callback.onCallback(true, I18nUtils.getString(R.string.success), null);
                }
                if (onPayDataListener != null) {
                    onPayDataListener.onCallback(true, "", null);
                }

            }
        });
    }

    /**
     * Guest count of the light cart record; 0 when there is none.
     */
    public long getGuestsCount() {
        if (dbOrderModel == null) {
            return 0L;
        }
        return dbOrderModel.getGuestsCount();
    }

    public DeskInfoModel getLightDeskInfoModel() {
        return lightDeskInfoModel;
    }

    /**
     * The table is also written into the cart record, or cleared there when null.
     */
    public void setLightDeskInfoModel(DeskInfoModel lightDeskInfoModel) {
        this.lightDeskInfoModel = lightDeskInfoModel;
        if (dbOrderModel != null) {
            if (lightDeskInfoModel != null) {
                dbOrderModel.setLightTableId(lightDeskInfoModel.getTermId());
                dbOrderModel.setLightTableName(lightDeskInfoModel.getTableNm());
            } else {
                dbOrderModel.setLightTableId("");
                dbOrderModel.setLightTableName("");
            }
        }
    }

    /********************************确认打单*******************************/

    /**
     * 点击完成，提交打印
     */
    private void onClickOrderDone(boolean isForce) {
        PayQueryManager.getInstance().setPrePayScanCode(null);
        XLog.d("点击完成订单 orderModel=" + orderModel);
        if (!hasClearPermission()) {
            return;
        }
        /** 重餐检查单品是否可用 */
        if (!heavyActionWork.checkOrderModel(orderModel)) {
            return;
        }
        if (!isForce && AppCalcUtils.isCouponZero(orderDisCalcRspData)) {
            DialogUtils.showCouponZeroAlert(activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onClickOrderDone(true);
                }
            });
            return;
        }
        long yfkAmt = orderModel != null ? orderModel.getPayTypeAmt("YFK") : 0L;
        if (yfkAmt > 0 && isBalancePayStint(false, new Callback<VerityBalanceModel>() {
            @Override
            public void onCallback(boolean ok, String hint, VerityBalanceModel data) {
                if (!heavyActionWork.checkVerityBalanceModel(false, activity, data)) {
                    return;
                }

                onWorkOrderDone(true);
            }
        })) {
            return;
        }

        if (isHeavyOrder()) {
            onWorkOrderDone(true);
            return;
        }

        if (isNotInput()) {
            onWorkOrderDone(true);
            return;
        }
        selectInputData(false, new Callback<Object>() {

            @Override
            public void onCallback(boolean ok, String hint, Object data) {
                onWorkOrderDone(false);
            }
        });
    }

    /**
     * Re-checks the finish-and-print condition first; when the button is hidden nothing is
     * printed.
     */
    private void onPayDonePrintTicket(boolean isCheckLastOrder) {
        updateDonePrintTicket();//更新条件，是否出现 完成打印按钮
        if (payDonePrintTicketBtn.getVisibility() == View.GONE) {
            if (isCheckLastOrder) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_shu_ju_you_bian_hua_dqing_shao_deng_fa_qi_da_yin));
            }
            return;
        }
        heavyActionWork.orderConfirmPrint(isCheckLastOrder, orderModel, null);
    }

    /**
     * Light carts must not be empty or hold a single item of count 0. A second confirm while one
     * runs is refused. Cash with nothing due but times-card goods finishes the order instead. The
     * partial amount is zero unless combined pay is on, and zero with received cash for refunds; a
     * pre-ticket always prints the bill.
     */
    private void requestConfirmOrder(PayTypeModel payTypeModel) {
        if (!isHeavyOrder()) {
            List<CartProductModel> products = ShopCartManager.getInstance().getNewProductList();
            if (products.isEmpty()) {
                ActivityManager.getInstance().dismissDialog();
                AppInfoUtils.toastError("OrderPayView", I18nUtils.getString(R.string.payview_cart_empty));
                return;
            }
            if (products.size() == 1 && products.get(0).getCount() == 0) {
                ActivityManager.getInstance().dismissDialog();
                AppInfoUtils.toastError("OrderPayView", I18nUtils.getString(R.string.gou_wu_che_shang_pin_shu_liang_bu_zheng_que));
                return;
            }
        }
        if (this.isOrderConfirming) {
            ActivityManager.getInstance().dismissDialog();
            AppInfoUtils.toastError("OrderPayView", I18nUtils.getString(R.string.ding_dan_chu_li_zhong_dqie_wu_zhong_fu_fa_qi_zhi_fu_i));
            finishPreTicket(false);
            return;
        }

        //现金支付，真实应付是0，且有次卡抵扣商品金额
        if (null != selectPayTypeModel && selectPayTypeModel.isCashPay() && orderDisCalcRspData.getOrderPayAmt() <= 0 && orderDisCalcRspData.getTimesCardDisData().getTimesCardDisGoodsAmt() > 0) {
            finishPreTicket(false);
            onClickOrderDone(false);
            return;
        }

        // Split-bill data is cleared only when no split bill is being paid or printed.
        if (currentBillInfo == null && tmpPrintBillInfo == null) {
            OrderBillManager.clearBillData(orderModel);
        }

        // The finish-and-print button mirrors the pay button during the request and is re-enabled
        // in the callback.
        this.payDonePrintTicketBtn.setEnabled(payBtn.isEnabled());

        ActivityManager.getInstance().showDialog();
        OrderParams orderParams = new OrderParams();
        orderParams.logMsg = com.talvatia.pay.translate.I18nUtils.getString(R.string.fa_qi_ding_dan_chuang_jian_gda_yin_yu_jie_dan);
        orderParams.scanChangeAmt = scanChangeAmt && currentBillInfo == null;
        newNextMealCode(orderParams.logMsg);
        orderParams.setMealCode(mealCode);

        DeskInfoModel info = lightDeskInfoModel;
        if (info != null) {
            orderParams.setTableTalvatiaId(info.getTermId());
            orderParams.setTableTermName(info.getTableNm());
        }

        if (!LMAppConfig.isDeskBusi) {
            orderParams.setGuestsCount(getGuestsCount());

            DBOrderModel db = this.dbOrderModel;
            if (db != null) {
                orderParams.setThirdOrderNo(db.getThirdOrderNo());
            }
        }

        if (!payExtCb.isChecked()) {
            partPayAmt = 0;
        }
        if (isRefundOrder()) {
            this.partPayAmt = 0;
            this.cashReceivedAmt = 0;
        }
        orderParams.setPrintConfirmTicket(printPreTicket);
        orderParams.setPayDonePrintTicket(payDonePrintTicket);
        orderParams.setPartPayAmt(partPayAmt);
        orderParams.setCashReceivedAmt(cashReceivedAmt);
        orderParams.isPrintInvoice = printInvoiceCb.isChecked();
        orderParams.isPrintTicket = printTicketCb.isChecked();
        if (printPreTicket) { //选择了打印预小票，则必打印账单
            orderParams.isPrintTicket = true;
        }

        if (null != this.orderModel && !this.orderModel.isHeavyOrder()) {
            orderParams.setOrderChange(orderChange || CartHelps.isLightOrderChange(orderModel, orderDisCalcRspData));
        }
        if (!payTypeModel.isCreditPay()) {
            selectAccountModel = null;
        }

        if (currentBillInfo != null) {
            //如果是分账单，则修改二次确认单的支付金额，为当前输入的金额
            currentBillInfo.getBillModel().setPayAmt(partPayAmt);
            this.orderModel.currentPayBillModel = currentBillInfo.getBillModel();
        }

        isOrderConfirming = true;

        heavyActionWork.confirmOrder(payExtCb.isChecked(), payTypeModel, memberInfoModel, selectAccountModel,
                deskInfoModel, orderModel, orderParams, new OnDataListener<OrderModel>() {
                    @Override
                    public void callBack(HttpStatus<OrderModel> httpStatus) {
                        // Flags are reset before the result is checked, so a failure never leaves
                        // the view stuck in confirming.
                        isOrderConfirming = false;
                        updateSubmitBtn();
                        OrderPayView.this.payDonePrintTicketBtn.setEnabled(true);
                        payDonePrintTicket = false;
                        printPreTicket = false;
                        OrderBillInfoData tmpPrintBillInfo = OrderPayView.this.tmpPrintBillInfo;

                        OrderPayView.this.tmpPrintBillInfo = null; //临时保存的分账单，用于打印

                        if (!httpStatus.success) {
                            //标记为需要重新计算购物车
                            orderChange = true;
                            ActivityManager.getInstance().dismissDialog();

                            // Code "120005" shows an alert and reloads the order with status "03";
                            // "300009" shows a notice and reloads; "210000" gets the usual error
                            // handling and a reload.
                            if ("120005".equals(httpStatus.code)) {
                                DialogUtils.showAlert(activity, httpStatus.msg, null);
                            } else if ("300009".equals(httpStatus.code)) {
                                AppInfoUtils.toast(httpStatus.msg);
                            } else {
                                ActivityManager.getInstance().handleHttpError(httpStatus);
                            }

                            if ("120005".equals(httpStatus.code)) {
                                queryOrderInfo(httpStatus.code, orderParams.getOrderNo(), "03");
                            } else if ("210000".equals(httpStatus.code) || "300009".equals(httpStatus.code)) {
                                queryOrderInfo(httpStatus.code, orderParams.getOrderNo(), null);
                            }
                            finishPreTicket(false);
                            return;
                        }

                        OrderModel newOrderModel = httpStatus.obj;
                        // The signature is saved even when the order turns out to be finished.
                        saveTipSignatureToDb(newOrderModel);
                        if (overOrderModel(newOrderModel)) {
                            finishPreTicket(false);
                            return;
                        }
                        orderChange = false;
                        setNewOrderModel(newOrderModel, true);
                        setOrderListener();
                        confirmOrderBack(payTypeModel, orderParams, tmpPrintBillInfo);
                    }
                });
    }

    /**
     * 确认订单接口返回成功
     */
    private void confirmOrderBack(PayTypeModel payTypeModel, OrderParams orderParams, OrderBillInfoData currentBillInfo) {
        // Finish-and-print only closes the progress dialog. A normal confirm goes to payment. A
        // pre-ticket, or a stored split bill, saves the multi-pay amount under "scte" and prints,
        // either that one bill split out of the order or the whole order.
        if (orderParams.isPayDonePrintTicket()) {
            ActivityManager.getInstance().dismissDialog();
        } else if (!orderParams.isPrintConfirmTicket() && currentBillInfo == null) {
            orderGoPay(payTypeModel, orderParams.getPartPayAmt(), orderParams);
        } else {
            ActivityManager.getInstance().dismissDialog();
            //分账单，只打印当前拆分的单号
            AppCalcUtils.updateOrderGroupList(orderModel, orderDisCalcRspData);

            orderModel.needPrint = true;
            heavyActionWork.checkSecondOrderNo(orderModel, orderParams.getPartPayAmt(), I18nUtils.getString(R.string.orderpayview_yu_jie_dan));
            if (null != currentBillInfo) {
                SqliteProductManager.getInstance()
                        .saveOrUpdateMultiPayModel(orderModel.getOrderNo(), currentBillInfo.getTotalPayAmt(), "scte");

                OrderModel model = OrderBillManager.split2Order(orderModel, null, false).get(currentBillInfo.getBillNo());
                if (model != null) {
                    model.needPrint = true;
                    PrintManager.getInstance().printOrder(model, false);
                }
            } else {
                SqliteProductManager.getInstance()
                        .saveOrUpdateMultiPayModel(orderModel.getOrderNo(), orderDisCalcRspData.getOrderPayAmt(), "scte");

                PrintManager.getInstance().printOrder(orderModel, 1, false);
            }

            AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_da_yin_yu_jie_dan_i));
            finishPreTicket(true);
        }
    }

    /**
     * A split bill pays under its own second order number. The service tip is the share belonging
     * to this partial amount, and the maximum is the current payable amount. Balance, POS or scan
     * list, credit and other types each use their own HeavyActionWork call.
     */
    private void orderGoPay(PayTypeModel payTypeModel, long partPayAmt, OrderParams orderParams) {
        if (currentBillInfo != null) {
            //分账单，使用分账单的二次单号
            orderModel.secondOrderNo = currentBillInfo.getBillModel().getSecondOrderNo();
        }
        heavyActionWork.checkSecondOrderNo(orderModel, partPayAmt, "OrderPayView saasGoPay");
        orderModel.setAccountId("");

        if (selectAccountModel != null) {
            orderModel.setAccountId(selectAccountModel.getId() + "");
        }

        OrderGoPayParams goPayParams = new OrderGoPayParams(orderModel, memberInfoModel, partPayAmt);

        if (memberInfoModel != null && rechargeParams != null) {
            goPayParams.setRechargePayParam(rechargeParams);
            LoginCtrl.getInstance().getUserModel().hideOrderPayQr();
        }

        goPayParams.serviceTip = AppCalcUtils.getPartPayServiceTip(partPayAmt, orderDisCalcRspData, orderModel, currentBillInfo);
        goPayParams.maxPayAmt = getOrderPayAmt();
        goPayParams.dismissDialog = false;

        goPayParams.setPayTypeModel(false, payTypeModel);

        if (payTypeModel.isBalance()) {
            heavyActionWork.orderPayWithMember(goPayParams, new OnDataListener() {
                @Override
                public void callBack(HttpStatus httpStatus) {
                    if (!httpStatus.success) {
                        return;
                    }
                    refreshMemberUI();
                }
            });
        } else if (payTypeModel.isPosPay() || payTypeModel.isScanListPay()) {
            heavyActionWork.orderPayWithScan(OrderPayView.this.activity, orderParams,
                    goPayParams, new ScanQrcodeDialog.ScanQrcodeListener() {
                        // Recomputes the tip share for the amount actually scanned, never below 0,
                        // and records it for the payment query.
                        private void updateScanServiceTip(long realPayAmt) {
                            goPayParams.serviceTip = Math.max(0, AppCalcUtils.getPartPayServiceTip(realPayAmt, orderDisCalcRspData, orderModel, currentBillInfo));
                            PayQueryManager.getInstance().setServiceTip(goPayParams.serviceTip);//记录小费
                        }

                        @Override
                        public void onTipChanged() {//小费变更
                            applyConfirmedTip();
                            goPayParams.maxPayAmt = getOrderPayAmt();
                            updateScanServiceTip(goPayParams.partPayAmt);
                        }

                        @Override
                        public void changePayAmt(long realPayAmt) {
                            updateScanServiceTip(realPayAmt);
                        }

                        @Override
                        public void recalculateOrder() {
                            calcOrderAmt();
                        }

                        @Override
                        public void onScanDialogDismiss() {
                            clearPayTypeTipSelection();
                        }

                        @Override
                        public void callback(String payNo, ScanQrcodeDialog dialog) {
                        }
                    });
        } else if (payTypeModel.isCreditPay()) {
            heavyActionWork.orderPayWithCredit(goPayParams);
        } else {
            goPayParams.payType = payTypeModel.getPayId();
            if (payTypeModel.isMealAssistPay()) {
                startMealAssistPay(payTypeModel, goPayParams);
            } else {
                heavyActionWork.orderPayWithPayType(goPayParams, new OnDataListener() {
                    @Override
                    public void callBack(HttpStatus httpStatus) {
                        if (!httpStatus.success) {
                            return;
                        }
                        updatePayList(false, true);
                    }
                });
            }
        }
    }

    /**
     * With a member present, either fast pay or the member dialog opens. Otherwise member
     * discounts are dropped and the member search opens with the order number, or 0 without an
     * order.
     */
    public void queryMember(boolean isFastPay) {
        if (heavyActionWork.isBillSplitToast(orderModel)) {
            return;
        }

        if (memberInfoModel != null) {
            if (isFastPay) {
                showFastPayDialog();
            } else {
                showMemberDialog(false);
            }
            return;
        }
        long orderNo = this.orderModel != null ? this.orderModel.getOrderNo() : 0;

        //首次查询和重新查询。解除所有优惠，还原到原价
        AppCalcManager.getInstance().resetMemberData();

        DialogUtils.showInputMember(activity, true, orderNo, new InputMemberDialog.OnInputMemberListener() {
            @Override
            public void onMemberInfo(MemberInfoModel memberInfoModel) {
                inputMemberResult(isFastPay, memberInfoModel);
            }
        });
    }

    /**
     * A default-card member whose card prefix does not match earlier card payments cannot be used.
     * The first button refunds the "YFK" payment and clears the member on success; the second
     * continues with no member.
     */
    public void inputMemberResult(boolean isFastPay, MemberInfoModel newMember) {
        if (newMember != null && orderModel != null) {
            if (newMember.defaultCardShopFlag) {//默认卡面，校验购物车已有的卡面
                if (orderModel.isErrorPreCardNo(newMember.getPreCardNo())) {
                    DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.tips),
                            I18nUtils.getString(R.string.bu_tong_hui_yuan_ka_bu_neng_hun_yong_dke_xuan_ze_tui_chu_deng_lu_dang_qian_hui_yuan_ka_huo_zhe_che_xiao_yi_you_hui_yuan_ka_zhi_fu),
                            I18nUtils.getString(R.string.tui_chu_deng_lu), I18nUtils.getString(R.string.che_xiao_hui_yuan_ka_zhi_fu), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                    OrderPayModel orderPayModel = orderModel.getOrderPayModel("YFK", true);
                                    if (orderPayModel == null) {
                                        AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shou_dong_tui_kuan));
                                        return;
                                    }
                                    refundOrderPayAmt(orderPayModel.getRealPayAmt(), orderPayModel, null, new OnDataListener() {
                                        @Override
                                        public void callBack(HttpStatus httpStatus) {
                                            if (!httpStatus.success) {
                                                return;
                                            }
                                            //撤销成功，需要清空购物车的预付卡信息
                                            inputMemberUpdate(false, null);
                                        }
                                    });
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                    inputMemberUpdate(isFastPay, null);
                                }
                            });
                    return; //异常会员卡，不能使用
                }
            }
        }
        inputMemberUpdate(isFastPay, newMember);
    }

    /**
     * Fast pay applies the member and opens the fast pay dialog after recalculation. A full member
     * with the discount page enabled opens the member discount dialog first; others are applied
     * and sent to the server at once.
     */
    private void inputMemberUpdate(boolean isFastPay, MemberInfoModel memberInfo) {
        AppCalcManager.getInstance().defaultMemberConfig();
        AppCalcManager.getInstance().setFirstQueryMember(true);//标记为首次查询

        if (isFastPay) {
            isMemberChange = true;
            firstMemberDisType(memberInfo, true);
            return;
        }
        ActivityManager.getInstance().dismissDialog();

        //非无会员会员，显示会员优惠方式
        if (memberInfo != null && !memberInfo.isHRMember() && SSAppConfig.getShopConfig().isShowMemberDiscountPage()) {
            AppCalcManager.getInstance().setMemberInfoModel(memberInfo);
            AppCalcManager.getInstance().updateMemberLevelPrice();
            showMemberDialog(true);
        } else {
            isMemberChange = true;
            firstMemberDisType(memberInfo, false);
            updateMemberToServer();
        }
    }

    /**
     * Not shown during a split bill or for a member for whom isHRMember is true. Changes made
     * after a fresh query are sent to the server.
     */
    private void showMemberDialog(boolean isQuery) {
        if (heavyActionWork.isBillSplitToast(orderModel)) {
            return;
        }

        MemberInfoModel memberModel = AppCalcManager.getInstance().getMemberInfoModel();
        if (null == memberModel || memberModel.isHRMember()) {
            return;
        }
        MemberOrderDialog memberDialog = new MemberOrderDialog();
        memberDialog.setMemberInfoModel(isQuery, null, memberModel, orderModel);
        memberDialog.setOnMemberListener(new MemberOrderDialog.OnMemberListener() {
            @Override
            public void onMemberDisAmtChange(MemberInfoModel newMemberInfo) {//商品级优惠变更
                setMemberInfoModel(newMemberInfo, true);
                //检查支付方式
                checkMemberPayType(true);
                if (isQuery) {//查询的优惠项，切换时才同步到服务器
                    updateMemberToServer();
                }
            }
        });
        memberDialog.show(activity);
    }

    private void updateMemberToServer() {
        DataManager.getInstance().orderMemberChange(orderModel, memberInfoModel, null);
    }

    /**
     * A times card that covers everything finishes the order. Nothing due shows a notice and
     * returns to the pay view. The dialog's pay action goes on to the balance check.
     */
    private void showFastPayDialog() {
        isShowFastPay = false;

        OrderDisCalcRspData orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        long orderPayAmt = orderDisCalcRspData.getOrderPayAmt();
        if (orderPayAmt == 0
                && AppCalcUtils.isTimeCardPay(orderDisCalcRspData)) {
            XLog.d("OrderPayView 快捷支付-次卡抵扣0元，完成订单");
            onWorkOrderDone(false);
            return;
        }

        ActivityManager.getInstance().dismissDialog();
        if (orderPayAmt <= 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_jin_e_wei_lingyuan_dqing_zai_shou_yin_tai_wan_cheng_i));
            //返回收银端，刷状态
            AppViewManager.getInstance().goPayView();
            return;
        }

        MemberInfoModel model = AppCalcManager.getInstance().getMemberInfoModel();
        MemberFastPayDialog fastPayDialog = new MemberFastPayDialog(this.orderModel, model, orderPayAmt);
        fastPayDialog.setCallback(new Callback() {
            @Override
            public void onCallback(boolean isDiss, String msg, Object object) {
                refreshMemberUI();
                if (!isDiss) {
                    return;//非点击“去支付”
                }
                checkBalanceFastPay(model);
            }
        });
        fastPayDialog.show(activity);
    }

    /**
     * 按查询条件查询会员并快捷支付
     */
    public void startFastOrderPay(String queryData) {
        if (!ShopCartManager.getInstance().hasNewProduct()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xian_jia_gou_shang_pin_i));
            return;
        }
        ActivityManager.getInstance().showDialog();
        InputMemberQueryParams queryParams = new InputMemberQueryParams(queryData);
        queryParams.showProgress = false;
        queryParams.isPayOrder = true;
        DataManager.getInstance().queryCustomerMultiPay(queryParams, new OnDataListener<List<MemberInfoModel>>() {
            @Override
            public void callBack(HttpStatus<List<MemberInfoModel>> httpStatus) {
                if (!httpStatus.success) {
                    ActivityManager.getInstance().dismissDialog();
                    AppInfoUtils.toast(httpStatus.msg);
                    return;
                }
                if (httpStatus.obj.isEmpty()) {
                    ActivityManager.getInstance().dismissDialog();
                    AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_cha_xun_dao_yong_hu_xin_xi_i));
                    return;
                }
                isMemberChange = true;

                MemberInfoModel memberInfoModel = httpStatus.obj.get(0);
                AppCalcManager.getInstance().resetMemberData();
                AppCalcManager.getInstance().defaultMemberConfig();

                firstMemberDisType(memberInfoModel, false, true);
                OrderDisCalcRspData orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
                if (orderDisCalcRspData.getOrderPayAmt() == 0
                        && AppCalcUtils.isTimeCardPay(orderDisCalcRspData)) {
                    XLog.d("OrderPayView 食堂刷卡-次卡抵扣到了0元，完成订单");
                    onWorkOrderDone(false);
                    return;
                }

                checkBalanceFastPay(memberInfoModel);
            }
        });

    }

    /**
     * Only continues when "YFK" can pay and be confirmed; otherwise the progress dialog closes.
     */
    private void checkBalanceFastPay(MemberInfoModel modelPay) {
        PayTypeModel payTypeModel = payTypeHashMap.get("YFK");
        if (isCanPay(payTypeModel) && heavyActionWork.isCanConfirmOrder(orderModel, payTypeModel, orderDisCalcRspData)) {
            if (!fastBalanceVerity(modelPay, payTypeModel)) {
                return;
            }
            selectPayTypeModel = payTypeModel;
            startFastOrderPay(payTypeModel);
        } else {
            ActivityManager.getInstance().dismissDialog();
        }
    }

    /**
     * Returns true to pay at once; false when the balance is below 1 or a verification dialog took
     * over, which pays itself on success. SMS re-verification uses the same six-hour rule as
     * showBalanceVerity.
     */
    private boolean fastBalanceVerity(MemberInfoModel modelPay, PayTypeModel payTypeModel) {
        //余额支付校验
        if (modelPay.getBalance() < 1) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.hui_yuan_yu_e_bu_zu_i));
            ActivityManager.getInstance().dismissDialog();
            return false;
        }
        long payAmt = orderDisCalcRspData.getOrderPayAmt();

        isMemberPayVerity = modelPay.isBalancePayNeedVerify();

        //需要短信验证码时，距上次验证超过间隔则需要再次验证
        if (modelPay.isbalancePayNeedSmsCode() && System.currentTimeMillis() - lastMemberVerityTime > 21600L * 1000L) {
            isMemberPayVerity = true;
        }
        if (!isMemberPayVerity) {
            return true;
        }
        //设置当前是快捷余额，会使用会员消费码的唯一性
        modelPay.isCustomerbefourPay = true;
        DialogUtils.showVipVerifyDialog(activity, modelPay, payAmt, new VipVerifyListener() {
            @Override
            public void callback(String password, boolean isPayPwd, boolean isSms) {
                isMemberPayVerity = false;
                lastMemberVerityTime = System.currentTimeMillis();
                selectPayTypeModel = payTypeModel;
                startFastOrderPay(payTypeModel);
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        return false;
    }

    public void exitMember() {
        if (heavyActionWork.isBillSplitToast(orderModel)) {
            return;
        }
        DialogUtils.showWarnDialog(activity,
                I18nUtils.getString(R.string.que_ren_tui_chu_hui_yuan_j),
                null, I18nUtils.getString(R.string.exit), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        clearMember(true);
                    }
                });
    }

    /**
     * 设置会员数据
     *
     * @param memberInfoModel memberInfoModel
     */
    public void setMemberInfoModel(MemberInfoModel memberInfoModel, boolean isReloadPay) {
        this.memberInfoModel = memberInfoModel;
        if (memberInfoModel == null) {
            rechargeParams = null;
        }
        refreshMemberUI();
        if (isReloadPay) {
            refreshMemberWithCart(memberInfoModel);
        }
    }

    /**
     * 第一次保存数据
     */
    private void firstMemberDisType(MemberInfoModel modelPay, boolean isShowPayDialog) {
        firstMemberDisType(modelPay, isShowPayDialog, true);
    }

    /**
     * Applies a member and may open fast pay after recalculation; isReloadPay also resets the pay
     * type selection.
     */
    private void firstMemberDisType(MemberInfoModel model, boolean isShowPayDialog, boolean isReloadPay) {
        this.isShowFastPay = isShowPayDialog;
        if (AppCalcManager.getInstance().hasMemberDisType()) {
            AppCalcManager.getInstance().setFirstQueryMember(true);
            AppCalcManager.getInstance().setFirstOrderCalc(true);
        }

        AppCalcManager.getInstance().setMemberInfoModel(model);

        if (isReloadPay) {
            setMemberInfoModel(model, false);
        } else {
            this.memberInfoModel = model;
        }
        checkMemberPayType(isReloadPay);
        ShopCartManager.getInstance().notifyChange();

    }

    /**
     * Shows the member or the empty state and sends the same data to the second screen. With
     * permission "501305" the phone goes through keepPhoneScreat, otherwise it is shown as stored;
     * members for whom isHRMember is true show no level or balance.
     */
    private void refreshMemberUI() {
        if (memberInfoModel != null) {
            noCustomerView.setVisibility(View.GONE);
            customerInfoView.setVisibility(View.VISIBLE);
            customerNameTv.setText(memberInfoModel.getShowName());
            customerCardNoTv.setText(AppPermissionHelps.checkPermission("501305")
                    ? StringHelp.keepPhoneScreat(memberInfoModel.getPhone()) : memberInfoModel.getPhone());
            if (memberInfoModel.isHRMember()) {
                customerLevelTv.setVisibility(View.GONE);
                customerBalanceTv.setText("");
            } else {
                customerBalanceTv.setText(I18nUtils.getString(R.string.yu_e_b) + StringHelp.formatSymbolMoneyFen(memberInfoModel.getBalance()));
                customerLevelTv.setVisibility(View.VISIBLE);
                customerLevelTv.setText(memberInfoModel.getLevelName());
            }

            GlideHelp.requestManager().load(memberInfoModel.getImgUrl())
                    .placeholder(R.mipmap.member_login_logo)
                    .dontAnimate()
                    .circleCrop()
                    .into(customerLogoIv);
            EventBusHelp.post(new ModelMessage(MessageType.PRESENTATION_VIP_INFO_SHOW, new PresentationVipInfoModel(memberInfoModel)));

        } else {
            noCustomerView.setVisibility(View.VISIBLE);
            customerInfoView.setVisibility(View.GONE);
            EventBusHelp.post(new ModelMessage(MessageType.PRESENTATION_VIP_INFO_SHOW, null));
        }

    }

    /**
     * 设置支付方式选中的状态
     *
     * @param isShowAnim 是否显示动画
     */
    public void resetPayTypeSelected(boolean isShowAnim, boolean isDefault) {
        if (selectPayTypeModel != null) {
            selectPayTypeModel.check = false;
        }
        selectPayTypeModel = null;
        //需要调用组合支付的支付方式
        for (PayTypeModel payTypeModel : payTypeList) {
            payTypeModel.check = AppCalcManager.getInstance().hasGroupPayType(payTypeModel.getPayId()
            );
        }
        if (isDefault) {
            defaultPayType();
        }
        if (isShowAnim) {
            notifyPayListUI();
        }
    }

    /**
     * 更新多支付选中的状态
     */
    private void notifyPayListUI() {
        payTypeAdapter.notifyDataSetChanged();
    }

    /**
     * 默认支付方式
     */
    private void defaultPayType() {
        // No default is applied with combined pay on or with no default configured.
        if (payExtCb.isChecked()) {
            return;
        }
        String defaultPayType = SSAppConfig.getGeneralConfig().getDefaultPayType();
        if (TextUtils.isEmpty(defaultPayType)) {
            return;
        }
        //使用配置默认支付方式
        PayTypeModel payTypeDefault = payTypeHashMap.get(defaultPayType);
        if (payTypeDefault != null) {
            payTypeDefault.check = true;
            selectPayTypeModel = payTypeDefault;
        }
    }

    /**
     * Fills both the list and the map in place from the work manager.
     */
    private void refreshPayList() {
        AppWorkManager.getInstance().loadPayTypeList(payTypeList, payTypeHashMap);
        hasScanPayType = payTypeHashMap.get("scte") != null;
    }

    /**
     * 加载支付类型
     */
    private void loadPayType() {
        loadPayType(true);
    }

    public void loadPayType(boolean isMemberPay) {
        refreshPayList();
        checkMemberPayType(isMemberPay);
    }

    //=======================订单处理 start================================

    /**
     * 购物车内容改变 通知
     */
    public void updateShopCart() {
        orderChange = true;
        if (!LMAppConfig.isDeskBusi) {
            if (TextUtils.isEmpty(mealCode) || " ".equals(mealCode)) {//餐号被清除
                mealCode = "";
                isIgnoreInput = false;
            }
            AppCalcManager.getInstance().setFirstOrderCalc(true);
        }

        if  (orderModel == null && !ShopCartManager.getInstance().hasNewProduct()) {
            // 属于新订单
            //清空
            AppCalcManager.getInstance().clearOrderDiscount();
        }

        if (isMemberChange) {
            isMemberChange = false;
            handler.removeMessages(2);
            resetZeroQuickOnDisChange();
            refreshOrderAll();
            if (isShowFastPay) {
                showFastPayDialog();
            }
            return;
        }
        refreshAllCalcAmt(false);
    }


    /**
     * Each call removes the pending recalculation before posting a new one, so bursts collapse;
     * example: five cart changes within 300 ms in light mode give one refreshOrderAll. Quick calls
     * and desk mode wait 10 ms.
     */
    public void refreshAllCalcAmt(boolean isQuick) {
        if (isLoading) {
            return;
        }
        handler.removeMessages(2);
        if (isQuick) {
            handler.sendEmptyMessageDelayed(2, 10);
        } else {
            handler.sendEmptyMessageDelayed(2, LMAppConfig.isDeskBusi ? 10 : 300);
        }
    }

    /**
     * With new products, the cart notification drives the recalculation; otherwise the calculation
     * runs here.
     */
    public void refreshMemberWithCart(MemberInfoModel memberInfoModel) {
        resetZeroQuickOnDisChange();
        //保存优惠
        AppCalcManager.getInstance().setMemberInfoModel(memberInfoModel);

        if (ShopCartManager.getInstance().hasNewProduct()) {
            ShopCartManager.getInstance().notifyChange();
            return;
        }
        refreshOrderAll();
    }

    /**
     * Full recalculation including the member, then discounts, member amounts, pay amounts and
     * coupon pay types are redrawn.
     */
    public void refreshOrderAll() {
        if (payTypeList.isEmpty()) {
            loadPayType();
        }
        updateZeroType(false);
        AppCalcManager.getInstance().orderCalc(memberInfoModel, this.orderModel, true);
        orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        if (taxFeeDetailDialog != null && taxFeeDetailDialog.isShowing()) {
            taxFeeDetailDialog.refreshUI(orderModel);
        }
        discountItemLayout.setDataList(AppCalcManager.getInstance().getShowDiscountList());
        updateMemberDisAmt();
        updatePayAmtUI();
        updateCouponListUI();
    }


    public void calcOrderAmt() {
        calcOrderAmt(false);
    }

    /**
     * 副屏演示：接收小费配置变更
     */
    public void onPresentationTipChanged(String tipData, long customAmt) {
        onPresentationTipChanged(tipData, customAmt, false);
    }

    /**
     * 副屏演示：接收小费配置变更
     */
    public void onPresentationTipChanged(String tipData, long customAmt,
                                         boolean hasAmount) {
        if (tipSelectionSession == null) {
            return;
        }
        XLog.d("[主屏小费] 收到副屏小费变更 tipData="+tipData+" customAmt="+customAmt);

        AppCalcManager.getInstance().setCalcTipEnabled(true);

        TipConfigModel config = AppCalcManager.getInstance().getCurrentTipConfig();
        if (config == null) {
            TipConfigModel shopConfig =
                    AppCalcManager.getInstance()
                            .getShopTipConfigModel();
            if (shopConfig == null) {
                return;
            }
            config = CopyBeanUtils.copyTipConfigModel(shopConfig);
            AppCalcManager.getInstance().setCurrentTipConfig(config);
        }

        if (config.isForceTip() && customAmt <= 0 && TextUtils.isEmpty(tipData)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.tip_selection_required));
            return;
        }

        if (TextUtils.isEmpty(tipData)) {
            if (customAmt < config.getPaidTipAmt()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.xiao_fei_jin_e_bu_neng_shao_yu) 
                        + StringHelp.formatSymbolMoneyFen(config.getPaidTipAmt()));
                return;
            } else {
                Long feeAmtLimit = config.getFeeAmtLimit();
                if (feeAmtLimit != null && feeAmtLimit > 0 && customAmt > feeAmtLimit) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.xiao_fei_jin_e_bu_neng_chao_guo) 
                            + StringHelp.formatSymbolMoneyFen(feeAmtLimit));
                    return;
                }
            }
        }

        config.setChangeTipTotalAmt(0L);
        if (customAmt > 0) {
            config.setTipData("");
            config.setUserSpecifiedTipAmt(customAmt);
            config.setTipPayTypeAllowed(hasAmount);
        } else if (!TextUtils.isEmpty(tipData)) {
            config.setTipData(tipData);
            config.setUserSpecifiedTipAmt(0L);
            config.setTipPayTypeAllowed(hasAmount);
        } else {
            config.setTipData("");
            config.setUserSpecifiedTipAmt(0L);
            config.setTipPayTypeAllowed(false);
        }

        OrderBillManager.getInstance().clearTipFeeCache();
        calcOrderAmt();

        OrderDisCalcRspData rspData = AppCalcManager.getInstance()
                .getOrderDisCalcRspData();
        XLog.d("[主屏小费] 小费重算完成 tipAmt=" +
                (rspData == null ? -1 : rspData.getTipAmt()) +
                " orderPayAmt=" +
                (rspData == null ? -1 : rspData.getOrderPayAmt()));

        if (hasAmount && rspData != null) {
            onPresentationSignatureDone(null);
        }
    }

    /**
     * 副屏演示：接收签名完成信号，自动继续支付
     */
    public void onPresentationSignatureDone(String signatureBase64) {
        TipConfigModel.TipSelectionSession sesion = tipSelectionSession;
        XLog.d("[主屏小费] 收到副屏确认签名 waitingTipSelect="+(sesion != null)
                +" hasSignature="+!TextUtils.isEmpty(signatureBase64)
                +" pendingPayId="+(sesion == null ? "" : sesion.payType.getPayId()));
        if (sesion == null) {
            return;
        }

        AppCalcManager calcManager = AppCalcManager.getInstance();
        TipConfigModel config = calcManager.getCurrentTipConfig();
        if (config == null) {
            return;
        }

        if (config.isForceTip() && !config.hasTipSelection()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.tip_selection_required));
            return;
        }

        config.setTipPayTypeAllowed(config.hasTipSelection());
        calcManager.setCalcTipEnabled(true);
        OrderBillManager.getInstance().clearTipFeeCache();
        calcOrderAmt();
        if (calcManager.getOrderDisCalcRspData() == null) {
            return;
        }

        this.tipSelectionSession = null;
        this.tipSignatureBase64 = signatureBase64;
        dismissTipSelectWaitingDialog();
        EventBusHelp.post(new BaseMessage(MessageType.PRESENTATION_TIP_SELECT_HIDE));
        confirmedTipPayType = sesion.payType;
        if (sesion.continuation != DataConstants.TipPayContinuation.NORMAL) {
            if (sesion.continuation == DataConstants.TipPayContinuation.FAST_CASH_INPUT) {
                showFastCashInput(sesion.payType);
            } else {
                startFastOrderPay(sesion.payType);
            }
        } else {
            onClickPayTypeNoVerity(sesion.payType);
        }

        if (getVisibility() != VISIBLE) {
            return;
        }
        ClickUtils.reset();
        if (!TextUtils.isEmpty(signatureBase64)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.gu_ke_qian_ming_yi_wan_cheng_dqing_fa_qi_zhi_fu));
        }
    }

    /**
     * 保存小费签名到订单
     */
    private void saveTipSignatureToDb(OrderModel orderModel) {
        if (TextUtils.isEmpty(tipSignatureBase64) || orderModel == null) {
            return;
        }
        try {
            SqliteProductManager.getInstance().saveOrUpdateOrderSignature(
                    orderModel.getOrderNo(), orderModel.getThirdOrderNo(),
                    tipSignatureBase64);
            tipSignatureBase64 = null;
            XLog.d("OrderPayView 订单签名已保存 orderNo="+orderModel.getOrderNoStr());
        } catch (Exception e) {
            XLog.e("OrderPayView 保存订单签名失败", e);
        }
    }

    /**
     * 收费类型 改变
     *
     * @param fullOrderDisData fullOrderDisData
     * @param selectType       selectType
     */
    private void updateDiscountList(FullOrderDisData fullOrderDisData, int selectType) {

        resetZeroQuickOnDisChange();
        updateZeroType(false);
        AppCalcManager.getInstance().checkedDiscountModel(orderModel, fullOrderDisData, selectType);
        discountItemLayout.reloadData();

        updatePayAmtUI();
    }

    /**
     * 改Pay金额 改变折扣
     * 1，打折，其它，减免
     */
    private void updateCashierPayAmt(int type, long disAmt, double disRate, String disReason) {

        resetZeroQuickOnDisChange();

        if (1 == type) {
            AppCalcManager.getInstance().calcOrderDisWithDiscount(disRate, disReason);
        } else {
            AppCalcManager.getInstance().calcOrderDisWithDisAmt(disAmt, disReason);
        }
        updateZeroType(false);

        refreshPayAmt();

        discountItemLayout.reloadData();
    }


    private void calcOrderAmt(boolean hasZeroAction) {
        updateZeroType(hasZeroAction);
        refreshPayAmt();
    }

    private void refreshPayAmt() {
        AppCalcManager.getInstance().orderCalc(this.orderModel);
        orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        updatePayAmtUI();
    }

    /**
     * A quick wipe wins; a custom "09" amount is capped to the wipe base, example: base 350 and
     * amount 500 use 350. Otherwise the shop method applies on an explicit wipe or with
     * wipe-on-pay, or for cash when cash wiping is on; the amount is set to 0 so the method
     * decides.
     */
    private void updateZeroType(boolean hasZeroAction) {
        if (!TextUtils.isEmpty(zeroQuickType)) {
            if ("09".equals(zeroQuickType)) {
                zeroQuickAmt = Math.min(zeroQuickAmt, getWipeZeroBaseAmt());
            }
            AppCalcManager.getInstance().setWipeZeroType(zeroQuickType);
            AppCalcManager.getInstance().setWipeZeroAmt(zeroQuickAmt);
            return;
        }

        String zeroWipe=null;
        if (hasZeroAction || SSAppConfig.getShopConfig().isPayZeroWiping()) {
            zeroWipe = SSAppConfig.getShopConfig().getZeroWipingMethod();
        } else if (SSAppConfig.getShopConfig().isCashZeroWiping() && selectPayTypeModel != null
                && selectPayTypeModel.isCashPay()) {
            zeroWipe = SSAppConfig.getShopConfig().getZeroWipingMethod();
        }

        AppCalcManager.getInstance().setWipeZeroType(zeroWipe);
        AppCalcManager.getInstance().setWipeZeroAmt(0);
    }

    private void refreshZeroAmt() {
        updateZeroType(false);
        refreshPayAmt();
    }

    /**
     * Tapping again closes the menu; the options come from the wipe base and shop method, and the
     * show-quick-buttons toggle is saved.
     */
    private void showZeroWipeMenu() {
        if (orderDisCalcRspData == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_mo_ling_de_jin_e));
            return;
        }
        if (zeroWipePop != null && zeroWipePop.isShowing()) {
            dismissZeroWipeMenu();
            return;
        }
        WipeZeroPopupWindow window = new WipeZeroPopupWindow(orderZeroView,
                WipeZeroOptionHelper.create(getWipeZeroBaseAmt(), SSAppConfig.getShopConfig().getZeroWipingMethod()),
                getEffectZeroType(),
                SharedPreferencesUtil.get("order_zero_quick_show", false),
                show -> {
                    SharedPreferencesUtil.put("order_zero_quick_show", show);
                    updateZeroQuickUI();
                },
                this::selectZeroOption);
        zeroWipePop = window;
        window.show(orderZeroView);
    }

    private void selectZeroOption(WipeZeroOptionHelper.Option option) {
        if (option.isCustom()) {
            showInputWipeZeroAmt();
            return;
        }

        applyZeroQuick(option.amount, option.type);
    }

    private void dismissZeroWipeMenu() {
        if (zeroWipePop == null) {
            return;
        }
        zeroWipePop.dismiss();
        zeroWipePop = null;
    }

    /**
     * 打开抹零输入功能
     */
    private void showInputWipeZeroAmt() {

        long baseAmt = getWipeZeroBaseAmt();
        if (baseAmt <= 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_mo_ling_de_jin_e));
            return;
        }

        String inputAmt = "";
        // 只有上一次选中的是自定义抹零金额时，才回显输入金额
        if ("09".equals(zeroQuickUiType)
                && zeroQuickAmt > 0) {
            inputAmt = StringHelp.formatInputAmt(zeroQuickAmt);
        }
        InputOrderAmtDialog mInputOrderAmtDialog = new InputOrderAmtDialog(
                6,
                baseAmt,
                orderDisCalcRspData.getShouldPayAmt(),
                inputAmt);
        mInputOrderAmtDialog.setOnInputOrderAmtListener(new InputOrderAmtDialog.OnInputOrderAmtListener() {
            @Override
            public void onOrderAmtChange(int actionType, long money, String reuting) {
                applyZeroQuick(money, "09");
            }
        });
        mInputOrderAmtDialog.show(activity);
    }

    /**
     * 应用自定义抹零金额
     */
    private void applyZeroQuick(long amt, String uiType) {
        if (orderDisCalcRspData == null) {
            return;
        }

        if (heavyActionWork.isBillSplitToast(orderModel)) return;

        long wipeMaxMount = getWipeZeroBaseAmt();
        long amt1 = Math.min(amt, wipeMaxMount);
        if (wipeMaxMount <= 0 || amt1 == 0
                || ("09".equals(uiType) && amt1 < 0)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_mo_ling_de_jin_e));
            return;
        }

        zeroQuickType = "09";
        zeroQuickUiType = uiType;
        zeroQuickAmt = amt1;
        // 保存自定义抹零方式
        AppCalcManager.getInstance().setWipeZeroType(zeroQuickType);
        AppCalcManager.getInstance().setWipeZeroAmt(zeroQuickAmt);

        // 刷新抹零数据
        refreshPayAmt();
    }

    /**
     * 清空抹零选中状态和金额
     */
    private void clearZeroQuickState() {
        zeroQuickType = null;
        zeroQuickUiType = null;
        zeroQuickAmt = 0;

        AppCalcManager.getInstance().setWipeZeroAmt(zeroQuickAmt);
        dismissZeroWipeMenu();
    }

    /**
     * 修改优惠时清空
     */
    private void resetZeroQuickOnDisChange() {
        if (TextUtils.isEmpty(zeroQuickType)) {
            return;
        }

        clearZeroQuickState();
        updateZeroType(false);
    }

    /**
     * 结账时清空抹零
     */
    private void resetZeroQuickOnCheckout() {
        if (TextUtils.isEmpty(zeroQuickType)) {
            return;
        }

        clearZeroQuickState();
        updateZeroType(false);
        if (orderModel == null) {
            return;
        }
        refreshPayAmt();
    }

    /**
     * 返回时清空抹零
     */
    private void resetZeroQuickOnReturn() {
        if (TextUtils.isEmpty(zeroQuickType)) {
            return;
        }

        clearZeroQuickState();
        if (orderDisCalcRspData == null || orderModel == null) {
            return;
        }

        updateZeroType(false);
        refreshPayAmt();
    }

    /**
     * 首页快捷按钮和弹出层共用的抹零基础金额
     */
    private long getWipeZeroBaseAmt() {
        if (orderDisCalcRspData == null) {
            return 0L;
        }
        long amt = orderDisCalcRspData.getCurrentDisAmt()
                + orderDisCalcRspData.getTipAmt()
                + orderDisCalcRspData.getWipeZeroDisAmt();
        if (SSAppConfig.getShopConfig().isTaxWipeType()) {
            amt += orderDisCalcRspData.getTotalExtraTax() - orderDisCalcRspData.getTotalFreeIncTaxAmt();
        }
        return Math.max(amt, 0);
    }

    /**
     * 刷新首页快捷抹零按钮
     */
    private void updateZeroQuickUI() {
        if (zeroQuickLayout == null) return;

        if (orderDisCalcRspData == null) {
            zeroQuickLayout.setVisibility(GONE);
            return;
        }
        boolean isBillSplitPay = orderModel == null ? false : orderModel.isBillSplitPay();
        if (false == SharedPreferencesUtil.get("order_zero_quick_show", false)
                || SSAppConfig.getShopConfig().noZeroWiping()
                || isBillSplitPay) {
            zeroQuickLayout.setVisibility(GONE);
            return;
        }
        zeroQuickLayout.removeAllViews();
        String effectZeroType = getEffectZeroType();
        for (WipeZeroOptionHelper.Option option : WipeZeroOptionHelper.create(
                getWipeZeroBaseAmt(), SSAppConfig.getShopConfig().getZeroWipingMethod())) {

            if (false == option.isEnabled()) {
                continue;
            }

            TextView quickItem = (TextView) LayoutInflater.from(getContext()).inflate(
                    R.layout.item_wipe_zero_quick,
                    zeroQuickLayout,
                    false);
            quickItem.setText(option.getQuickText());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) quickItem.getLayoutParams();
            if (option.isCustom()) {
                layoutParams.setMarginEnd(0);
            }
            quickItem.setLayoutParams(layoutParams);
            quickItem.setSelected(option.type.equals(effectZeroType));
            quickItem.setOnClickListener(v -> {
                // Options are rebuilt on tap, so the amount uses the latest wipe base.
                for (WipeZeroOptionHelper.Option option1 : WipeZeroOptionHelper.create(
                        getWipeZeroBaseAmt(), SSAppConfig.getShopConfig().getZeroWipingMethod())) {
                    if (option.type.equals(option1.type)) {
                        selectZeroOption(option1);
                        break;
                    }
                }
            });
            zeroQuickLayout.addView(quickItem);
        }
        zeroQuickLayout.setVisibility(VISIBLE);
    }

    /**
     * 快捷按钮的选中状态跟随实际生效的抹零方式，而不是仅跟随按钮点击。
     * 手动输入的结构本质仍是 09，按钮态需要继续区分它应选中自定义。
     */
    private String getEffectZeroType() {
        if (false == TextUtils.isEmpty(zeroQuickType)) {
            return zeroQuickUiType;
        }
        if (orderDisCalcRspData != null && orderDisCalcRspData.getWipeZeroDisAmt() != 0) {
            return SSAppConfig.getShopConfig().getZeroWipingMethod();
        }
        return null;
    }

    /**
     * 清空金额展示
     */
    private void resetPayAmt() {
        if (zeroQuickLayout != null) {
            zeroQuickLayout.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(payAmtTv.getValue()) && TextUtils.isEmpty(befourPayAmtTv.getValue())) {
            return;
        }
        zeroPointTv.setVisibility(GONE);
        memberDisAmtInfoTv.setVisibility(GONE);
        setTipRowVisibility(GONE);
        cashierDiscountTv.setValue("");
        orderDisAmtTv.setValue("");
        memberDisAmtTv.setValue("");
        befourPayAmtTv.setValue("");
        payAmtTv.setValue("");
        fixAmtTv.setText("");
        updateGroupList(null);
        updatePayList(false, false);
    }

    /**
     * The shown amount adds member, coupon and times-card discounts; example: 500 + 300 + 1000
     * gives 1800. The detail text lists each one.
     */
    private void updateMemberDisAmt() {

        OrderDisCalcRspData orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        if (orderDisCalcRspData == null) return;

        SpannableStringBuilder text = new SpannableStringBuilder();

        long disAmt = orderDisCalcRspData.getMemberDisData().getMemberDisAmt()
                + orderDisCalcRspData.getCouponDisData().getCouponTotalDisAmt();

        if (orderDisCalcRspData.getTimesCardDisData() != null
                && orderDisCalcRspData.getTimesCardDisData().getTimesCardDisGoodsAmt() > 0) {
            long amt = orderDisCalcRspData.getTimesCardDisData().getTimesCardDisGoodsAmt();
            if (text.length() > 0) {
                text.append("\n");
            }

            text.append(I18nUtils.getString(R.string.ci_ka_di_kou)
                    + StringHelp.formatSymbolMoneyFen(amt));
            disAmt += amt;
        }
        // 会员优惠金额
        if (orderDisCalcRspData.getMemberDisData().getMemberDisAmt() > 0) {
            String memberDiscountTypeStr = ConstHelps.getMemberDiscountTypeStr(orderDisCalcRspData.getMemberDisData().getMemberDisType());
            text.append(memberDiscountTypeStr + "  ");
            StringHelp.hignStr(text,
                    StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getMemberDisData().getMemberDisAmt()), textColor);
        }
        // 优惠券优惠金额
        if (orderDisCalcRspData.getCouponDisData().getCouponTotalDisAmt() > 0) {
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(AppCalcManager.getInstance().getSelectVaildCouponNames());
        }

        if (text.length() > 0) {
            memberDisAmtInfoTv.setText(text);
            memberDisAmtInfoTv.setVisibility(VISIBLE);
        } else {
            memberDisAmtInfoTv.setVisibility(GONE);
        }


        memberDisAmtTv.setValue(StringHelp.getDisAmtPre(disAmt)
                + StringHelp.formatSymbolMoneyFen(Math.abs(disAmt)));
    }

    /**
     * Redraws every amount from the latest calculation. A split bill with a different wipe amount
     * is recalculated once. A quick wipe that makes the payable negative is dropped and
     * recalculated. The desk state, taxes, currency, group list, pay list and buttons follow, and
     * a calculation event is posted.
     */
    private void updatePayAmtUI() {
        AppCalcManager instance = AppCalcManager.getInstance();
        updateTipChargeModeUI();
        orderDisCalcRspData = instance.getOrderDisCalcRspData();
        if (orderDisCalcRspData == null) {
            updateZeroQuickUI();
            return;
        }

        //有分单的需要同步下之前的分单抹零
        if (billListDialog != null && !OrderBillManager.getInstance().getBillPayMap().isEmpty()) {
            long wipeZeroDisAmt = orderDisCalcRspData.getWipeZeroDisAmt();
            OrderBillManager.getInstance().updateOrderModel(orderModel, orderDisCalcRspData);
            if (orderModel.getBillWipeZeroAmt() != wipeZeroDisAmt) {
                instance.orderCalc(orderModel);
                orderDisCalcRspData = instance.getOrderDisCalcRspData();
            }
        }

        if (false == TextUtils.isEmpty(zeroQuickType)
                && orderDisCalcRspData.getShouldPayAmt() < 0) {
            clearZeroQuickState();
            updateZeroType(false);
            refreshPayAmt();
            return;
        }

        if (LMAppConfig.isDeskBusi) {
            WxFacePayManager.getInstance().stopAlipayTouchCustomer();
        } else {
            WxFacePayManager.getInstance().startAlipayTouchCustomer(getCartUuid(), orderDisCalcRspData.getOrderPayAmt());
        }

        orderAmtTv.setValue(StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getOrderTotalAmt()));

        orderAmtTv.setRightActionVisibility(orderModel != null && orderModel.getOrderNo() > 0 ?
                View.VISIBLE : View.GONE);

        //折扣折
        cashierDiscountTv.setValue(StringHelp.formatPriceDiscount(
                orderDisCalcRspData.getWholeOrderDisData().getDiscount()));
        //折扣金额

        long discountAmt = orderDisCalcRspData.getWholeOrderDisData().getWholeOrderDisAmt();

        orderDisAmtTv.setValue(StringHelp.getDisAmtPre(discountAmt)
                + StringHelp.formatSymbolMoneyFen(Math.abs(discountAmt)));

        //调整后应付
        needPayAmt = orderDisCalcRspData.getNeedPayAmt();

        befourPayAmtTv.setValue(StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getNeedPayAmt()));

        TipConfigModel tipConfig = AppCalcManager.getInstance().getCurrentTipConfig();
        boolean isUseTip = AppCalcManager.getInstance().getShopTipConfigModel() != null;

        setTipRowVisibility(isUseTip ? VISIBLE : GONE);
        if (isUseTip && (tipConfig == null || tipConfig.isAllPayTypeUsed())) {
            tipPayAmtTv.setLeftBtnVisibility(VISIBLE);
        } else {
            tipPayAmtTv.setLeftBtnVisibility(View.INVISIBLE);
        }
        tipPayAmtTv.setValue(StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getTipAmt()));

        payAmtTv.setValue(StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getShouldPayAmt()));

        //固价金额和不打折金额都不大于0时，不显示
        long fixedPriceTotalAmt = orderDisCalcRspData.getFixedPriceTotalAmt();
        long notDisPriceTotalAmt = orderDisCalcRspData.getNotDisPriceTotalAmt();
        if (fixedPriceTotalAmt <= 0 && notDisPriceTotalAmt <= 0) {
            fixAmtTv.setText("");
            fixAmtTv.setVisibility(GONE);
        } else {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            if (fixedPriceTotalAmt > 0) {
                sb.append(I18nUtils.getString(R.string.gu_jia_jin_e_b));
                StringHelp.hignStr(sb, StringHelp.formatSymbolMoneyFen(fixedPriceTotalAmt),
                        Color.RED);
            }

            if (fixedPriceTotalAmt != notDisPriceTotalAmt && notDisPriceTotalAmt > 0) {
                sb.append("\t");
                sb.append(I18nUtils.getString(R.string.zhe_kou_bu_da_zhe_jin_e_b));
                StringHelp.hignStr(sb, StringHelp.formatSymbolMoneyFen(notDisPriceTotalAmt), Color.RED);
            }
            fixAmtTv.setText(sb);
            fixAmtTv.setVisibility(VISIBLE);
        }

        //抹零&积分
        SpannableStringBuilder sb = new SpannableStringBuilder();
        long integralAmt = orderDisCalcRspData.getIntegralDisData().getIntegralDisAmt();
        if (integralAmt > 0) {
            sb.append(I18nUtils.getString(R.string.ji_fen_you_hui_1));
            StringHelp.hignStr(sb, StringHelp.formatSymbolMoneyFen(-integralAmt), textColor);
        }

        //抹零金额为负时在前加上+，否则加上-
        long amt = orderDisCalcRspData.getWipeZeroDisAmt();
        if (amt != 0) {
            if (sb.length() > 0) {
                sb.append("\n");
            }

            sb.append(I18nUtils.getString(R.string.mo_ling_jin_e_1));
            // A negative wipe is shown with "+", a positive one with "-".
            StringHelp.hignStr(sb, (amt < 0 ? "+" : "-")
                    + StringHelp.formatSymbolMoneyFen(Math.abs(amt)), textColor);
        }

        if (amt != 0) {
            payAmtTv.setRightActionText(I18nUtils.getString(R.string.che_xiao));
        } else {
            payAmtTv.setRightActionText(I18nUtils.getString(R.string.mo_ling));
        }

        if (sb.length() > 0) {
            zeroPointTv.setText(sb);
            zeroPointTv.setVisibility(VISIBLE);
        } else {
            zeroPointTv.setVisibility(GONE);
        }

        if (deskInfoModel != null && isHeavyOrder()) {
            DeskStateModel termStateModel = DeskStateManager.getInstance().getDeskStateModel(deskInfoModel.getTermId());
            termStateModel.waitPayAmt = orderDisCalcRspData.getOrderPayAmt();
            termStateModel.updateOrderModel(orderModel);
        }

        taxFeeAdapter.setDataList(orderDisCalcRspData.getTaxList());

        updateCurrencyInfo(orderDisCalcRspData.getOrderPayAmt());

        //反算的税前优惠金额
        taxInDisAmtTv.setValue("-" + StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getTotalFreeIncTaxAmt()));
        taxInDisAmtTv.setVisibility(orderDisCalcRspData.getTotalFreeIncTaxAmt() <= 0 ?
                View.GONE : View.VISIBLE);

        if (orderDisCalcRspData.getSpecialWholeDisData() != null) {
            oldWeakDisAmtTv.setValue("-"
                    + StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getSpecialWholeDisData().getWholeOrderDisAmt()));
        } else {

            oldWeakDisAmtTv.setValue(StringHelp.formatSymbolMoneyFen(0L));
        }

        updateZeroQuickUI();

        updateGroupList(orderDisCalcRspData.getGroupPayDisData());
        updateOrderPayList();
        updateSubmitBtn();
        cacheData();
        debugOrderNo();

        EventBusHelp.post(new ModelMessage(MessageType.APP_CALC_ORDER, deskInfoModel));
        PayQueryManager.showScanAmt(orderDisCalcRspData.getOrderPayAmt());
    }

    /**
     * Hidden without currencies, rates or an amount; currencies with no rate are skipped, and each
     * line converts the payable amount with its rate.
     */
    private void updateCurrencyInfo(long payAmt) {
        if (currencyLayout == null) return;

        HashMap<String, PayTypeModel> currencyMap = DataManager.getInstance().getCurrencyPayTypeMap();
        HashMap<String, ExchangeRateConfig> configMap = DataManager.getInstance().getCurrencyConfigMap();
        if (currencyMap.isEmpty() || configMap.isEmpty()
                || payAmt == 0) {
            if (currencyLayout.getVisibility() == GONE) return;
            currencyLayout.setVisibility(GONE);

            return;
        }

        HashMap<String, CurrencyModel> currencyModelMap = DataManager.getInstance().getCurrencyMapMap();
        StringBuilder nameSb = new StringBuilder();
        StringBuilder valueSb = new StringBuilder();

        Iterator<Map.Entry<String, PayTypeModel>> currencyIter = currencyMap.entrySet().iterator();
        long amt = 0;
        String valueSign = "";
        while (currencyIter.hasNext()) {
            Map.Entry<String, PayTypeModel> entry = currencyIter.next();
            String currencyKey = entry.getKey();
            PayTypeModel payTypeModel = entry.getValue();
            ExchangeRateConfig rateModel = configMap.get(currencyKey);
            CurrencyModel currencyModel = currencyModelMap.get(currencyKey);
            if (rateModel == null) {
                continue;
            }
            if (nameSb.length() > 0) {
                nameSb.append("\n");
                valueSb.append("\n");
            }
            nameSb.append(payTypeModel.getPayName());
            nameSb.append("(1 ");
            nameSb.append(rateModel.getBaseCurrency());
            nameSb.append(" = ");
            nameSb.append(rateModel.getExchangeRate());
            nameSb.append(" ");
            nameSb.append(rateModel.getTargetCurrency());
            nameSb.append(")");

            amt = AmtHelps.currencyFormat(currencyKey, payAmt, rateModel);
            valueSign = "";
            if (amt < 0) {
                valueSign = "-";
            }
            if (currencyModel == null) {
                valueSb.append(valueSign);
            } else {
                valueSb.append(valueSign).append(currencyModel.currencySign);
            }

            valueSb.append(StringHelp.formatMoneyFen(Math.abs(amt)));

        }

        if (nameSb.length() == 0) {
            currencyLayout.setVisibility(GONE);
        } else {
            currencyLayout.setVisibility(VISIBLE);
            currencyNameTv.setText(nameSb.toString());
            currencyValueTv.setText(valueSb.toString());
        }
    }


    /**
     * 刷新券列表对应的支付方式
     */
    private void updateCouponListUI() {
        //合并券时不刷新
        if (SSAppConfig.getShopConfig().isCouponMerge()) return;

        loadPayType(false);
        notifyPayListUI();
    }

    /**
     * Combined pay with money due shows the remaining amount and needs "scte"; with nothing due it
     * shows finish, with change when negative. Otherwise the checkout button shows.
     */
    private void updateSubmitBtn() {
        String payGroupName = I18nUtils.getString(R.string.wan_cheng_ding_dan);
        if (isHeavyOrder() && !LoginCtrl.getInstance().getUserModel().isAutoClearDesk()){
            payGroupName = I18nUtils.getString(R.string.li_ji_qing_tai) ;
        }

        if (payExtCb.isChecked()) {
            if (orderDisCalcRspData.getOrderPayAmt() > 0) {
                //待支付金额
                payBtn.setText(I18nUtils.getString(R.string.dai_zhi_fu_2)
                        + StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getOrderPayAmt()));
                payBtn.setEnabled(hasScanPayType);
                payBtn.setVisibility(View.VISIBLE);
                doneOrderBtn.setVisibility(View.GONE);
            } else {
                payBtn.setVisibility(View.GONE);
                doneOrderBtn.setVisibility(View.VISIBLE);
                if (orderDisCalcRspData.getOrderPayAmt() < 0) {
                    doneOrderBtn.setText(I18nUtils.getString(R.string.zhao_ling)
                            + StringHelp.formatSymbolMoneyFen(Math.abs(orderDisCalcRspData.getOrderPayAmt())) + " ）" + payGroupName);
                } else {
                    doneOrderBtn.setText(payGroupName);
                }
                checkBtnEnable(doneOrderBtn);
            }

        } else {
            payBtn.setEnabled(true);
            payBtn.setText(I18nUtils.getString(R.string.jie_ttzhang));
            payBtn.setVisibility(View.VISIBLE);
            doneOrderBtn.setVisibility(View.GONE);
            checkBtnEnable(payBtn);
        }
        updateDonePrintTicket();
    }



    /**
     * Desk mode needs an order; other modes need new products.
     */
    private void checkBtnEnable(Button btn) {
        if (LMAppConfig.isDeskBusi) {
            btn.setEnabled(orderModel != null);
        } else {
            btn.setEnabled(ShopCartManager.getInstance().hasNewProduct());
        }
    }

    private void updateGroupList(GroupPayDisData groupPayRespData) {
        if (groupPayRespData == null) {
            payGroupListAdapter.setDataList(null, null);
        } else {
            payGroupListAdapter.setDataList(groupPayRespData.getGroupPayDisList(), orderModel);
        }
    }

    /**
     * 更新支付记录数据
     */

    private void updatePayList(boolean isMustCalc, boolean isFromPay) {
        List<OrderPayModel> payModelList = new ArrayList<>();
        if (orderModel != null &&
                orderModel.getPayRecordList().size() > 0) {
            // 实付金额大于0的记录在前，其余记录在后
            List<OrderPayModel> selectedPayList = new ArrayList<>();
            Iterator<OrderPayModel> iterator = new ArrayList<>(orderModel.getPayRecordList()).iterator();
            while (iterator.hasNext()) {
                OrderPayModel payModel = iterator.next();
                if (payModel.getRealPayAmt() > 0) {
                    payModelList.add(0, payModel);
                } else {
                    selectedPayList.add(payModel);
                    iterator.remove();
                }
            }
            payModelList.addAll(selectedPayList);
        }
        boolean isUpdateTips = false;
        if (orderModel != null && AppCalcManager.getInstance().getCurrentTipConfig() != null) {
            long orderTipPaidAmt = orderModel.getServiceTipPaidAmt(null);
            isUpdateTips = AppCalcManager.getInstance().getCurrentTipConfig().getPaidTipAmt() != orderTipPaidAmt;
            AppCalcManager.getInstance().getCurrentTipConfig().setPaidTipAmt(orderTipPaidAmt);
        }

        if (payModelList.isEmpty()) {
        } else {
            if (isMustCalc || isFromPay) {
                calcOrderAmt();
            }
        }

        XLog.d("OrderPayView "
                + "更新支付记录=" + payModelList.size()
                + " isMustCalc=" + isMustCalc
                + " isFromPay=" + isFromPay
                + " isUpdateTips=" + isUpdateTips
                + " orderModel=" + orderModel);
        if (payModelList.size() == 0 && orderPayListAdapter.getItemCount() == payModelList.size()) {
            return;
        }
        orderPayListAdapter.setDataList(payModelList);
    }

    /**
     * 查询单笔订单支付记录信息
     *
     * @param payModel
     */
    private void queryOrderPayList(OrderPayModel payModel) {
        if (orderModel == null) {
            return;
        }
        DataManager.getInstance().getOrderPayList(true, orderModel, null, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                if (getVisibility() == VISIBLE) {
                    if (!status.success) {
                        AppInfoUtils.toast(status.msg);
                    } else {
                        if (payModel != null) {
                            for (OrderPayModel orderPayModel : orderModel.getPayRecordList()) {
                                if (payModel.getPaySsn().equals(orderPayModel.getPaySsn())) {
                                    orderPayModel.showList = true;
                                    break;
                                }
                            }
                        }
                        updatePayList(false, false);
                    }
                }
            }
        });
    }

    /**
     * 刷新会员余额数据
     */

    private void refreshCustomerBalance() {
        if (memberInfoModel == null) {
            return;
        }
        DataManager.getInstance().queryCustomerBalance(false, memberInfoModel, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                if (status.success || getVisibility() == VISIBLE) {
                    refreshMemberUI();
                }
            }
        });
    }

    /**
     * 优惠策略变换（会员折扣、优惠券等）
     *
     * @param tableCacheModel
     */
    public void updateOderDis(TableCacheModel tableCacheModel) {
        if (tableCacheModel != null && orderModel != null
                && tableCacheModel.getOrderNo() == orderModel.getOrderNo() && orderModel.isHeavyOrder()) {

            if (TextUtils.isEmpty(tableCacheModel.getOpenId())) {
                if (memberInfoModel != null){
                    DataManager.getInstance().customerExit(false, false, orderModel, memberInfoModel, null);
                }
                memberInfoModel = null;
            } else {
                memberInfoModel = SqliteProductManager.getInstance().findMemberInfo(tableCacheModel.getOpenId(),tableCacheModel.getOrderNo());
            }
            OrderModel tmpOrderModel = SqliteProductManager.getInstance().findOrder("" + orderModel.getOrderNo());
            if (tmpOrderModel != null) {
                orderModel = tmpOrderModel;
            }
            refreshMemberUI();
            AppCalcManager.getInstance().parseDiscount(tableCacheModel, false);

            AppCalcManager.getInstance().loadOrderInfo(orderModel, payTypeHashMap);
            refreshAllCalcAmt(true);
        }
    }

    /**
     * 快捷支付，不用弹界面选择了，直接选择支付方式发起支付
     *
     * @param payType
     */
    public void fastOrderPay(String payType) {
        if (isOrderConfirming) {
            return;
        }
        rechargeParams = null;
        scanChangeAmt = false;
        cashReceivedAmt = 0;

        if (!LoginCtrl.getInstance().getUserModel().isRetailBusi()){
            refreshPrintTicketCb();
        }
        if ("YFK".equals(payType)) {
            queryMember(true);
            return;
        }
        PayTypeModel payTypeModel = DataManager.getInstance().getPayTypeModelMap().get(payType);
        if (payTypeModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.zhi_fu_fang_shi_bu_zhi_chi_i));
            return;
        }
        selectPayTypeModel = payTypeModel;
        if (!isCanPay(payTypeModel) || !heavyActionWork.isCanConfirmOrder(orderModel, payTypeModel, orderDisCalcRspData)) {
            return;
        }
        if (payTypeModel.isCashPay()) {
            if (SSAppConfig.getShopConfig().isCashZeroWiping()) {
                refreshZeroAmt();
            }
        }
        if (!isNotInput()) {
            selectInputData(false, new Callback() {
                @Override
                public void onCallback(boolean isSuccess, String msg, Object data) {
                    fastOrderPay(payType);
                }
            });
            return;
        }
        closeCashDialog();

        if (isRefundOrder()){
            showRefundOrderDialog(payType, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startFastOrderPay(payTypeModel);
                }
            });
            return;
        }
        // 现金/自定义支付且启用收银弹窗时，先尝试在展示屏选择服务费，再弹出收款输入框
        updateServiceTipConfigByPayType(payTypeModel);
        if (payTypeModel.isCashOrCustomPay() && SSAppConfig.getGeneralConfig().isEnableIndexCashDialog()) {
            if (tryShowPresentationTipSelect(payTypeModel,
                    DataConstants.TipPayContinuation.FAST_CASH_INPUT)) {
                return;
            }
            showFastCashInput(payTypeModel);
            return;
        }
        startFastOrderPay(payTypeModel);
    }

    /**
     * The cash dialog records the tendered cash and starts quick pay; cancelling clears the tip
     * choice.
     */
    private void showFastCashInput(PayTypeModel payTypeModel) {
        if (!ensureRequiredTip(payTypeModel, () -> showFastCashInput(payTypeModel))) {
            return;
        }
        fastCashOrderPay = InputOrderAmtDialog.getFastCashOrderPay(getOrderPayAmt(), true, payTypeModel);
        fastCashOrderPay.show();
        fastCashOrderPay.setOnInputOrderAmtListener(new InputOrderAmtDialog.OnInputOrderAmtListener() {
            @Override
            public void onOrderAmtChange(int type, long payAmt, String barCode) {
                fastCashOrderPay = null;
                cashReceivedAmt = payAmt;
                startFastOrderPay(payTypeModel);
            }

            @Override
            public void onTipChanged() {
                applyConfirmedTip();
            }

            @Override
            public void recalculateOrder() {
                calcOrderAmt();
            }

            @Override
            public void onCancelDialog() {
                super.onCancelDialog();
                fastCashOrderPay = null;
                onInputPayAmtDialogDismiss();
            }
        });
    }

    /**
     * An order whose total is negative counts as a refund.
     */
    private boolean isRefundOrder(){
        return orderDisCalcRspData != null && orderDisCalcRspData.getOrderTotalAmt() < 0;
    }

    private void closeCashDialog() {
        if (fastCashOrderPay == null) {
            return;
        }
        try {
            fastCashOrderPay.dismiss();
        } catch (Exception e) {
        }
        fastCashOrderPay = null;
    }

    /**
     * A tip already confirmed for this pay id is used once; otherwise a tip choice may start.
     * Combined pay sends the whole payable amount as the partial amount, and any print state is
     * cleared.
     */
    private void startFastOrderPay(PayTypeModel payTypeModel) {
        // 该收费方式的服务费已确认过则不再选择服务费，确认记录只使用一次
        PayTypeModel confirmedTip = confirmedTipPayType;
        boolean alreadyConfirmed = confirmedTip != null
                && TextUtils.equals(confirmedTip.getPayId(), payTypeModel.getPayId());
        confirmedTipPayType = null;
        if (!alreadyConfirmed) {
            if (tryShowPresentationTipSelect(payTypeModel, DataConstants.TipPayContinuation.FAST)) {
                return;
            }
        }

        updateServiceTipConfigByPayType(payTypeModel);
        if (!ensureRequiredTip(payTypeModel, () -> startFastOrderPay(payTypeModel))) {
            return;
        }

        partPayAmt = 0;
        updateCheckExtState();
        if (payExtCb.isChecked()) {
            partPayAmt = orderDisCalcRspData.getOrderPayAmt();
        }
        printPreTicket = false;
        tmpPrintBillInfo = null;
        XLog.i("发起快捷支付：" + payTypeModel + " partPayAmt=" + partPayAmt);
        orderConfirmOrder(payTypeModel);
    }

    public MemberInfoModel getMemberInfoModel() {
        return memberInfoModel;
    }

    public boolean overOrderModel(OrderModel newOrderModel) {
        return heavyActionWork.overOrderModel(newOrderModel);
    }

    /**
     * 轻餐饮打印未下单商品
     */
    public void lightPrintTempOrder() {
        if (!ShopCartManager.getInstance().hasNewProduct()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.gou_wu_che_wei_kong_i));
            return;
        }
        List<CartProductModel> newProductList = ShopCartManager.getInstance().getNewProductList();
        newNextMealCode(I18nUtils.getString(R.string.qing_can_yu_da_yin));
        if (dbOrderModel == null) {
            dbOrderModel = new DBOrderModel();
        }
        if (lightDeskInfoModel != null) {
            dbOrderModel.setLightTableId(lightDeskInfoModel.getTermId());
            dbOrderModel.setLightTableName(lightDeskInfoModel.getTableNm());
        }
        dbOrderModel.setMealCode(mealCode);
        dbOrderModel.setCashierMemo(AppViewManager.getInstance().getCartRemarkText());
        OrderModel temOrderModel = CartHelps.createTempOrder(false, dbOrderModel, newProductList);
        //按外带类型打印
        temOrderModel.setOrderType("03");
        if (temOrderModel.getDetailList().isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_da_yin_de_shang_pin_xin_xi_i));
            return;
        }
        temOrderModel.setUserMemo((ShopCartManager.getInstance().isCellProduct ? "[外带]" : "") + temOrderModel.getUserMemo());
        new CartPrePrintDialog(temOrderModel, new CartPrePrintDialog.OnCartPrePrintListener() {
            @Override
            public void onCartPrePrint(boolean hadPrint, boolean isHeavyOrder, boolean hadProductChange) {
                if (hadPrint || hadProductChange) {
                    //商品都变为已打
                    CartHelps.updatePrintState(ShopCartManager.getInstance().getNewProductList());
                    ShopCartManager.getInstance().notifyChange();
                }
            }
        }).show();
    }

    /**
     * Parent products are refused, and packages or spec items need auto spec selection. Light
     * orders add one to the cart; heavy orders with a table add one through the server and post an
     * order status message on success.
     */
    private void payGroupAddProduct(ProductModel productModel) {

        if (productModel.isParentProduct()) {
            XLog.d("团购券关联的是父商品，不能添加");
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xiu_gai_tuan_gou_quan_guan_lian_shang_pin_hou_zhong_shi));
            return;
        }

        if ((productModel.isPackage() || productModel.isHasSpecRelate()) && !SSAppConfig.getGeneralConfig().isEnableSpecAutoSelected()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.bang_ding_shang_pin_bao_han_ke_xuan_xin_xi_dqing_kai_qi_tao_can_ashu_xing_jia_liao_zhi_neng_xuan_zhong_hou_zhong_shi));
            return;
        }
        if (productModel.isPackage()) {
            productModel.parsePckJSON();
        }

        productModel.getSelectSpecItems();

        if (orderModel == null || !orderModel.isHeavyOrder()) {
            ShopCartManager.getInstance().addProduct(new CartProductModel(1, productModel));
            refreshOrderAll();
            return;
        }

        //桌位不为空，走调接口下单
        if (deskInfoModel == null) {
            return;
        }
        if (orderModel == null || !orderModel.isHeavyOrder()) {
            return;
        }
        OrderAddProductParams params = new OrderAddProductParams();
        params.setTableTalvatiaId(deskInfoModel.getTermId());
        params.setTableTermName(deskInfoModel.getTableNm());
        params.setPreOrder(true);
        params.setOrderNo(deskInfoModel.getOrderNo());
        params.setThirdOrderNo(deskInfoModel.getThirdOrderNo());
        params.setParentOrderNo(orderModel.getParentOrderNo());
        ArrayList<OrderParams.ProductParam> list = new ArrayList<>();
        OrderParams.ProductParam p = CartHelps.cartProductToParam(productModel, 1.0);
        list.add(p);
        CartHelps.appendProductCommissionToParams(productModel, p, params);
        params.detailList = list;

        DataManager.getInstance().orderAddProducts(deskInfoModel, orderModel, params, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> status) {
                if (!status.success) {
                    AppInfoUtils.toast(status.msg);
                    ActivityManager.getInstance().dismissDialog();
                    return;
                }
                //通知订单状态更新
                EventBusHelp.post(new OrderStatusMessage(status.obj));
            }
        });
    }


    /**
     * Prefers the order's third number, then its order number, then the cart record's third
     * number, else "0".
     */
    public String getCartUuid() {
        if (orderModel != null) {
            if (!TextUtils.isEmpty(orderModel.getThirdOrderNo())) {
                return orderModel.getThirdOrderNo();
            } else {
                return orderModel.getOrderNoStr();
            }
        } else {
            if (dbOrderModel != null && !TextUtils.isEmpty(dbOrderModel.getThirdOrderNo())) {
                return dbOrderModel.getThirdOrderNo();
            }
        }
        return "0";
    }

    private void debugOrderNo() {
    }
}
