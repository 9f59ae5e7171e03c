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

public class OrderPayView extends BaseLayoutView implements View.OnClickListener {
    private static final String TAG="OrderPayView";
    protected OnOrderChangeListener onOrderChangeListener;
    /**
     * These are the message codes for the handler in initView: show the cart, refresh all amounts,
     * and save the pending order.
     */
    private static final int MSG_VIEW_SHOW=1;
    private static final int MSG_UPDATE_AMT=2;
    private static final int MSG_SAVE_LIGHT_DATA=3;
    private static final int TIP_SELECT_WAIT_SECONDS=60;
    private static final String SP_KEY_ZERO_QUICK_SHOW="order_zero_quick_show";
    GoPayRechargeParams rechargeParams;
    OrderModel orderModel;
    DBOrderModel dbOrderModel;
    long needPayAmt;
    List<PayTypeModel> payTypeList=new ArrayList<>();
    Map<String,PayTypeModel> payTypeHashMap=new HashMap<>();
    NewPayTypeAdapter payTypeAdapter;
    /**
     * orderChange starts true, so the first refresh treats the order as changed.
     */
    boolean orderChange=true;
    HeavyActionWork heavyActionWork=new HeavyActionWork();
    InputOrderAmtDialog fastCashOrderPay;
    boolean isOrderConfirming;
    boolean payDonePrintTicket;
    PopupWindow zeroWipePop;
    /**
     * The view reports loading until this flag is cleared.
     */
    private boolean isLoading=true;
    long lastMemberVerityTime;
    PayTypeModel selectPayTypeModel;
    OrderAccountModel selectAccountModel;
    MemberInfoModel memberInfoModel;
    boolean isMemberPayVerity=false;
    boolean scanChangeAmt=false;
    long partPayAmt=0;
    boolean isBookOrder;
    Handler handler;
    int textColor;
    DeskInfoModel deskInfoModel;
    boolean isMemberChange;
    boolean isShowFastPay;
    private Callback<Void> preTicketCallback;
    private OrderBillInfoData tmpPrintBillInfo;
    OrderDisCalcRspData orderDisCalcRspData;
    //找零快捷
    LinearLayout zeroQuickLayout;
    long zeroQuickAmt;
    String zeroQuickType;
    String zeroQuickUiType;
    Callback onPayDataListener;
    boolean printPreTicket;
    String mealCode="";
    TextView zeroPointTv;
    boolean isIgnoreInput;
    private boolean combinedPayManuallyEnabled;
    /**
     * Tip charging starts in AUTO mode, and the tip switch UI is drawn from this value in
     * initView.
     */
    private DataConstants.TipChargeMode tipChargeMode=DataConstants.TipChargeMode.AUTO;
    private PayTypeModel activeTipPayType;
    private PayTypeModel confirmedTipPayType;
    private TipConfigModel.TipSelectionSession tipSelectionSession;
    private AppWaitDialog tipSelectWaitingDialog;
    long cashReceivedAmt;
    private boolean hasScanPayType;
    TitleValueView befourPayAmtTv;
    private OrderBillListDialog billListDialog;
    TitleValueView cashierDiscountTv;
    View currencyLayout;
    TextView currencyNameTv;
    TextView currencyValueTv;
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
    private DeskInfoModel lightDeskInfoModel;
    TextView memberDisAmtInfoTv;
    TitleValueView memberDisAmtTv;
    View noCustomerView;
    TitleValueView oldWeakDisAmtTv;
    TitleValueView orderAmtTv;
    TitleValueView orderDisAmtTv;
    OrderPayListAdapter orderPayListAdapter;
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
    private boolean skipQueryOrder;
    Button splitOrderBtn;
    private TaxFeeAdapter taxFeeAdapter;
    private TaxFeeDetailDialog taxFeeDetailDialog;
    TitleValueView taxInDisAmtTv;
    RecyclerView taxRecyclerView;
    TextView tipChargeTv;
    TextView tipNoneTv;
    TitleValueView tipPayAmtTv;
    private String tipSignatureBase64;
    LinearLayout tipSwitchLayout;

    public OrderPayView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
        initView();
    }
    public OrderPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    /**
     * This constructor does not run initView, so every view field stays null and no listeners or
     * handler are set up.
     */
    public OrderPayView(Context context) {
        super(context);
    }
    public OrderPayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * The precondition is that orderDisCalcRspData is non-null. The field starts null and is not
     * set in initView.
     */
    private long getOrderPayAmt(){
        return orderDisCalcRspData.getOrderPayAmt();
    }


    @Override
    public void initView() {
        super.initView();
        textColor=getResources().getColor(R.color.pay_zero_text);
        // AppCalcManager is a shared instance, so the highlight colour set here applies to every
        // user of the manager, not just this view.
        AppCalcManager.getInstance().setHignTextColor(textColor);
        // Inflating with attachToRoot=true adds the layout to this view, which is why the
        // findViewById calls below resolve.
        LayoutInflater.from(getContext()).inflate(R.layout.order_pay_view_layout, this, true);
        payRecordRecyclerView=findViewById(R.id.payRecordRecyclerView);
        payRecordRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        payGroupListAdapter=new PayGroupListAdapter(getContext());
        orderPayListAdapter=new OrderPayListAdapter(getContext());
        // The order of the adapters sets the position ranges the item decoration depends on.
        // Group-pay rows come first, then order-pay rows.
        ConcatAdapter concatAdapter=new ConcatAdapter(payGroupListAdapter,orderPayListAdapter);
        payRecordRecyclerView.setAdapter(concatAdapter);
        int groupDividerHeight=getResources().getDimensionPixelSize(R.dimen.margin_3);
        RecyclerView.ItemDecoration itemDecoration=new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position=parent.getChildAdapterPosition(view);
                // ConcatAdapter places every group-pay row before the order-pay rows, so only
                // positions below payGroupListAdapter.getItemCount()-1 get a bottom gap. With 3
                // group rows, positions 0 and 1 get the gap, while position 2 and all order-pay
                // rows get none. NO_POSITION is skipped because a view that is being removed has
                // no adapter position.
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
                AppCalcManager.getInstance().removeGroupPay(groupPayDetail);
                // The second argument is false only when the removed entry is a third-party coupon
                // per AppCalcUtils.isThirdCoupon. Bulk removal below always passes true.
                selectGroupSync(null,!AppCalcUtils.isThirdCoupon(groupPayDetail));
            }

            @Override
            public void onPayGroupRemoveList(List<String> list) {
                AppCalcManager.getInstance().removeGroupPayList(list);
                selectGroupSync(null,true);
            }

            @Override
            public void onPayGroupAddProduct(GroupPayDetail groupPayDetail) {
                // The product is looked up in the local product database. When it is missing, the
                // user is asked to sync product data instead of getting a dialog.
                ProductModel productModel = SqliteProductManager.getInstance().findProduct(groupPayDetail.getGoodsId());
                if (productModel==null){
                    AppInfoUtils.toast(I18nUtils.getString(R.string.wei_zhao_dao_dui_ying_shang_pin_dqing_tong_bu_shang_pin_shu_ju_hou_zhong_shi));
                }else {
                    StringBuilder content = new StringBuilder(I18nUtils.getString(R.string.que_ding_tian_jia_shang_pin))
                            .append("\"").append(productModel.getGoodsName()).append("\"")
                            .append(I18nUtils.getString(R.string.ma_j));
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
                // The pay list is refreshed whether or not the deposit update succeeded, so the
                // rows reflect the actual state afterward.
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
            public void onDiscountItemChangeCount(FullOrderDisData fullOrderDisData, int i, int i1) {
                // Discount counts cannot change while isBillSplitToast reports the order as split.
                // The capacity check must pass before the discount list is updated.
                if(heavyActionWork.isBillSplitToast(orderModel)){
                    return;
                }
                if (!AppCalcManager.getInstance().isCanAddDiscountModel(orderModel,fullOrderDisData,i,i1)){
                    AppInfoUtils.toast(I18nUtils.getString(R.string.zhe_kou_jian_wei_chao_e_di_kou_i));
                    return;
                }
                updateDiscountList(fullOrderDisData,i1);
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
        payTypeGridView.setNumColumns(SSAppConfig.getGeneralConfig().getPayTypeColumn());
        payTypeAdapter.setDataList(payTypeList);
        payTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid position is used to index payTypeList directly, so payTypeList must
                // hold the same items, in the same order, as the adapter's data list.
                PayTypeModel payTypeModel=payTypeList.get(i);
                onClickPayType(payTypeModel);
            }
        });
        extFlow=findViewById(R.id.extFlow);
        updateCombinedPaySwitchVisibility();
        payExtCb=findViewById(R.id.payExtCb);
        // The combined-pay switch starts disabled. A click records the manual choice, updates the
        // ext state, and then refreshes the submit button, which depends on that state.
        payExtCb.setEnabled(false);
        payExtCb.setOnClickListener(v -> {
            combinedPayManuallyEnabled=payExtCb.isChecked();
            updateCheckExtState();
            updateSubmitBtn();
        });

        printInvoiceCb=findViewById(R.id.printInvoiceCb);
        printTicketCb=findViewById(R.id.printTicketCb);
        refreshPrintTicketCb();
        printTicketCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled when onClick runs, so isChecked()==false means
                // the user just unchecked it. Cancelling restores the check, and confirming keeps
                // it off. Checking the box needs no confirmation.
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
        orderAmtTv.setRightActionClick(v->{
            if(ClickUtils.isFastDoubleClick()){
                return;
            }
            // Only an order with an order number above 0 can be queried. A double click is ignored
            // so the query is not sent twice.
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
                // Splitting the bill blocks resetting discounts, and the reset only happens after
                // the user confirms.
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
        tipPayAmtTv.setLeftBtnClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()){
                    return;
                }
                if(heavyActionWork.isBillSplitToast(orderModel)){
                    return;
                }
                // The dialog's errMsg and updateAmt are not used here. applyConfirmedTip is called
                // on every confirm.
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
        tipNoneTv.setOnClickListener(v -> toggleTipChargeMode(false));
        tipChargeTv.setOnClickListener(v -> toggleTipChargeMode(true));
        updateTipChargeModeUI();
        zeroPointTv=findViewById(R.id.zeroPointTv);
        payAmtTv=findViewById(R.id.payAmtTv);
        zeroQuickLayout=findViewById(R.id.zeroQuickLayout);
        // This Handler is bound to the looper of the thread that runs initView. Returning true
        // marks each message as consumed, and unknown message codes are ignored.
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
                        peedingOrder(false);
                }
                return true;
            }
        });
        heavyActionWork.setOnOrderChangeListener(new OnOrderChangeListener() {
            @Override
            public void onOrderChange(OrderModel orderModel1) {
                setNewOrderModel(orderModel1,true);
            }

            @Override
            public void onOrderOver(OrderModel orderModel1) {
                clearCache();
                // onOrderChangeListener is used without a null check, so it must be set before an
                // order can end. The cache is cleared before the listener is told.
                onOrderChangeListener.onOrderOver(orderModel1);
            }

            @Override
            public void onMemberChange(MemberInfoModel memberInfoModel) {
                // Member calculation data is reset before the new member result is applied, so
                // discounts from the previous member are not carried over.
                AppCalcManager.getInstance().resetMemberData();
                inputMemberResult(false,memberInfoModel);
            }

            @Override
            public void onMemberLogin(MemberInfoModel memberInfoModel) {
                setMemberInfoModel(memberInfoModel,true);
                // The member is stored first so that checkMemberPayType sees the newly logged-in
                // member.
                checkMemberPayType(true);
            }
        });
        // The view starts with no member, which puts the customer area into its no-member state.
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



    @Override
    public void updateConfig() {
        super.updateConfig();
        // These null checks let updateConfig run before initView has filled the view fields.
        if (extFlow!=null){
            updateCombinedPaySwitchVisibility();
        }
        if (payTypeGridView!=null){
            payTypeGridView.setNumColumns(SSAppConfig.getGeneralConfig().getPayTypeColumn());
        }
        if (printInvoiceCb!=null){
            // Invoice printing is offered when SettingConst.isJpApp is set or the logged-in user
            // supports invoices. initView never sets this visibility, so it only takes effect once
            // updateConfig runs.
            if (SettingConst.isJpApp||LoginCtrl.getInstance().getUserModel().isSupportInvoice()){
                printInvoiceCb.setVisibility(VISIBLE);
            }else {
                printInvoiceCb.setVisibility(GONE);
            }
        }
        // loadPayType runs even when the view fields above are still null.
        loadPayType();
    }

    public boolean isLoading() {
        return isLoading;
    }
}
