/*
 * Runs the shared flow of a member recharge or purchase dialog. It loads payment types into a
 * horizontal list and lets the user pick one, while subclasses supply the order flag, the params
 * object, the print model, printing and the actual status query. A payment goes one of three ways:
 * the merchant scans the customer's code through toScanCode, a LAN third-party terminal is used
 * through thirdPosBuyAction and goPayThirdPos, or a direct charge replies into rehargeBuyCallBack.
 * An unsettled payment raises isCanQuery through queryStatusAction and is polled again by
 * countdown ticks or by delayed handler messages. queryStatusCallBack then ends the flow through
 * paySuccess or a timeout toast.
 */
package com.talvatia.pay.saas.dialog.vipDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.PayTypeAdapter;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.BaseDialog;
import com.talvatia.pay.saas.dialog.CountDownDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.ScanQrcodeDialog;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.model.vipModels.PresentationVipRechargeModel;
import com.talvatia.pay.saas.params.vip.BaseVipChargeParams;
import com.talvatia.pay.saas.params.vip.CreateUrlForMainScanRechargeParams;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.thirdPay.OnThirdPayListener;
import com.talvatia.pay.saas.thirdPay.ThirdOrderPayManager;
import com.talvatia.pay.saas.thirdPay.ThirdPayAction;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdPay.ThirdPayParams;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.CountDownUtil;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.RecyclerViewUitl;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.voice.VoiceSpeaker;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVipRechargeDialog<T> extends BaseDialog implements View.OnClickListener {
    public String TAG = this.getClass().getSimpleName();
    /**
     * Message codes for ThisHandler. GO_TO_QUERY runs the subclass query(), and
     * MAIN_SCAN_BUY_CARD_QUERY reruns queryStatusAction(true); only the latter is rescheduled
     * every 2000 ms by queryStatusCallBack.
     */
    protected final int MAIN_SCAN_BUY_CARD_QUERY = 888, GO_TO_QUERY = 777;
    //供子类查询使用
    protected  boolean isCanQuery = false;
    /**
     * Called only from paySuccess, after the ticket is printed and the cash box is opened, and
     * just before this dialog closes.
     */
    protected VipRechargeOrPayListener listener;

    protected Context mContext;

    protected ScanQrcodeDialog scanQrcodeDialog = null;
    protected MemberInfoModel memberInfoModel;
    /**
     * -1 means no amount is set. It takes amt only when createUrlForMainScan succeeds, is the
     * amount handed to ThirdPayParams, and paySuccess announces it when above -1 and then resets
     * it to -1.
     */
    protected  long rechargeAmt = -1; //主扫支付金额

    /**
     * Created only by the four-argument constructor; the other constructors leave it null, which
     * is why every use checks for null first.
     */
    protected ThisHandler handler;

    protected List<PayTypeModel> payTypeList=new ArrayList<>();
    protected PayTypeAdapter payTypeAdapter;
    protected RecyclerView payTypeListView;
    /**
     * Stays null until a list item is tapped, and confirmAction refuses to go on while it is null.
     */
    protected PayTypeModel currentPayTypeModel=null;

    protected BaseVipChargeParams params;
    /**
     * Passed to each scan dialog as its initial code; it is empty unless setPayBarCode was called.
     */
    private String payBarCode="";

    protected Button cancelBtn, confirmBtn;
    protected TextView remarkTv;
    public T printModel;

    //主扫中是否处于查询界面
    protected boolean isMainScanQuery=false;

    /**
     * Kept so that showCountDownDialog can refuse to open a second countdown while one is showing.
     */
    protected CountDownDialog countDownDialog;
    //存放第三方支付枚举
    ThirdPayEnum thirdPayEnum;

    /**
     * Rebuilds the list from DataManager on each call, and the clear keeps a second call from
     * duplicating entries. An order flag of "Fy" is passed as the second argument. An empty result
     * only shows a toast, so the dialog still opens with no types to choose.
     */
    public void loadPayTypeList(){
        payTypeList.clear();
        boolean isNotSignIn = "Fy".equals(getOrderFlag());
        payTypeList.addAll(DataManager.getInstance().getPayTypeList(false, isNotSignIn, true));
        if (payTypeList.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.men_dian_zhi_fu_fang_shi_bu_zhi_chi_hui_yuan_gou_mai));
        }
    }

    public BaseVipRechargeDialog(Context context){
        this(context, R.style.Dialog);
    }

    public BaseVipRechargeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext=context;
    }

    /**
     * Only this constructor sets the member, the listener and the main-looper handler that the
     * polling flow depends on.
     */
    public BaseVipRechargeDialog(Context context, int themeResId, MemberInfoModel memberInfoModel, VipRechargeOrPayListener listener){
        this(context,themeResId);
        this.memberInfoModel=memberInfoModel;
        this.listener=listener;
        handler = new ThisHandler(mContext.getMainLooper());
    }

    /**
     * Must run after the content view is set, because every view here is looked up by id. The list
     * is loaded and the print model created before setDataList, so the adapter receives a filled
     * list.
     */
    protected void initView(){
        payTypeListView=findViewById(R.id.payTypeRw);
        payTypeListView.setAdapter(payTypeAdapter=new PayTypeAdapter());
        RecyclerViewUitl.setHorizontal(payTypeListView);
        payTypeAdapter.setOnItemClickListener(payTypeItemClickListener);

        cancelBtn = findViewById(R.id.cancelBtn);
        confirmBtn = findViewById(R.id.confirmBtn);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        loadPayTypeList();
        createPrintModel();
        //数据加载完成
        payTypeAdapter.setDataList(payTypeList);
    }

    public void setPayBarCode(String payBarCode) {
        this.payBarCode = payBarCode;
    }

    /**
     * Called again on every attempt, so each retry sends a fresh order number built from the
     * subclass flag.
     */
    protected String generateOrderNo() {
        return CartHelps.generateMemberOrderNo(getOrderFlag());
    }

    protected abstract String getOrderFlag();

    /**
     * Disables confirm at once so repeated taps cannot start a second payment. With no payment
     * type chosen it shows a toast, enables the button again and returns false.
     */
    protected boolean confirmAction() {
        confirmBtn.setEnabled(false);
        if(currentPayTypeModel==null){
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_zhi_fu_fang_shi));
            confirmBtn.setEnabled(true);
            return false;
        }
        return true;
    }

    /**
     * Gives each attempt a new mchntOrderNo. thirdChannelSsn mirrors it only when payWay is set,
     * which thirdPosBuyAction does with "10".
     */
    protected void rechargeOrBuyAction() {
        params.mchntOrderNo = generateOrderNo();
        confirmBtn.setEnabled(true);
        if (!TextUtils.isEmpty(params.payWay)) {
            params.thirdChannelSsn=params.mchntOrderNo;
        }
    }

    /**
     * resetThirdPayInfo first clears third-party fields left from an earlier attempt. Returns
     * false when no type is chosen or its pay id maps to no ThirdPayEnum, leaving the caller to
     * take another path. payChannel is null when the map has no entry for the enum's payId.
     */
    protected boolean thirdPosBuyAction() {
        params.resetThirdPayInfo();
        PayTypeModel model=currentPayTypeModel;
        if(model == null){
            return false;
        }
        String channel = model.getPayId();
        thirdPayEnum= ThirdOrderPayManager.getInstance().getThirdPayEnum(channel);
        if(this.thirdPayEnum==null){
            return false;
        }
        params.payWay = "10";
        params.payChannel = SettingConst.payChannelMap.get(thirdPayEnum.payId);
        rechargeOrBuyAction();
        return true;
    }

    public abstract void createPrintModel();
    protected abstract void printTicket(Object printModel);
    protected abstract void query();

    protected void updatePayType() {}

    /**
     * The local params shadows the field, so this.params supplies the merchant order number used
     * as both metadata and fyPaySsn. A successful hand-off does not mean the money has arrived: it
     * only starts non-main-scan polling and a countdown from 0.
     */
    protected void goPayThirdPos() {
        ThirdPayParams params = new ThirdPayParams(thirdPayEnum, rechargeAmt);
        params.metadata.put("mchntOrderNo", this.params.mchntOrderNo);
        params.fyPaySsn=this.params.mchntOrderNo;
        XLog.d(TAG+" 会员支付发起局域网支付 "+thirdPayEnum+" 支付金额="+rechargeAmt+" metadata="+params.metadata);
        ThirdOrderPayManager.getInstance().goPay(ActivityManager.getInstance().getCurrentActivity(), params, new OnThirdPayListener() {
            @Override
            public void onPayResult(ThirdPayAction action, ThirdPayEnum payEnum, HttpStatus httpStatus) {
                if (!httpStatus.success) {
                    ActivityManager.getInstance().dismissDialog();
                    ActivityManager.getInstance().handleHttpError(httpStatus);
                } else {
                    confirmBtn.setEnabled(true);
                    queryStatusAction(false);
                    showCountDownDialog(0);
                }
            }
        });
    }

    /**
     * Order matters: the secondary screen is hidden and the scan dialog closed before printing.
     * Queued handler messages are cleared and the handler dropped so no late main-scan query runs,
     * and the cash box opens for params.payType before the listener and the final dismiss.
     */
    protected void paySuccess(Object result) {
        EventBusHelp.post(new BaseMessage(MessageType.PRESENTATION_VIP_CHARGE_HIDE));
        if (!TextUtils.isEmpty(params.phone)) {
            memberInfoModel.setPhone(params.phone);
        }
        if (null != scanQrcodeDialog) {
            scanQrcodeDialog.dismiss();
        }
        scanQrcodeDialog = null;
        AppInfoUtils.toast(I18nUtils.getString(R.string.zhi_fu_cheng_gong_9));
        if(rechargeAmt>-1){//主扫系统播报
            VoiceSpeaker.getInstance().spearkInAmt(rechargeAmt);
        }
        rechargeAmt=-1;
        ActivityManager.getInstance().dismissDialog();
        printTicket(result);

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        if(countDownDialog!=null){
            countDownDialog.dismiss();
        }
        countDownDialog=null;
        //打开钱箱
        AppWorkManager.getInstance().openCashBox(params.payType);
        if(listener!=null){
            listener.paySuccess();
        }
        this.dismiss();
    }

    //商家扫会员
    protected void toScanCode(CreateUrlForMainScanRechargeParams mainScanRechargeParams,final long amt){
        // A new mainScanOrderNo is made on each call and copied into the request, so the later
        // status query matches this scan.
        params.mainScanOrderNo = generateOrderNo();
        mainScanRechargeParams.orderNo = params.mainScanOrderNo;
        // Coupon-package purchases skip URL creation: the scan dialog opens at once with no
        // secondary-screen model, and the pay URL is cleared with null.
        if(params instanceof BaseVipChargeParams.VipBuyCouponPkgParams){
            scanQrcodeDialog = DialogUtils.showScanQrcodeDialog(getContext(), amt, payBarCode, new ScanQrcodeDialog.ScanQrcodeListener() {
                @Override
                public void callback(String result, ScanQrcodeDialog dialog) {
                    params.barCode = result;
                    rechargeOrBuyAction();
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the scan dialog clears the customer display and removes any pending
                    // main-scan re-query.
                    PayQueryManager.clearLCD();
                    EventBusHelp.post(new BaseMessage(MessageType.PRESENTATION_VIP_CHARGE_HIDE));
                    isCanQuery = true;
                    if (handler != null) {
                        handler.removeMessages(MAIN_SCAN_BUY_CARD_QUERY);
                    }
                    scanQrcodeDialog = null;
                }
            });
            scanQrcodeDialog.setMealAssistUserInfo(mainScanRechargeParams.mealAssistUserInfo,null);
            confirmBtn.setEnabled(true);
            PayQueryManager.notifyPayUrl(null);
        }else {
            // The scan dialog opens whether or not the URL request succeeds. On failure the model
            // holds only member info, rechargeAmt keeps its old value and polling is not started.
            DataManager.getInstance().createUrlForMainScan(mainScanRechargeParams, new OnDataListener() {
                @Override
                public void callBack(HttpStatus httpStatus) {
                    PresentationVipRechargeModel model = new PresentationVipRechargeModel(memberInfoModel);
                    if(httpStatus.success){
                        model.rechargeOrderNo = params.mainScanOrderNo;
                        // The scan URL is filled only when the login user's setting allows it;
                        // otherwise it stays empty and notifyPayUrl gets null.
                        if(LoginCtrl.getInstance().getUserModel().isShowRechargeBarcode())
                            model.scanUrl = httpStatus.obj.toString();
                        model.rechargeAmt= StringHelp.formatSymbolMoneyFen(amt);
                        rechargeAmt=amt;
                        //展示给副屏
                        EventBusHelp.post(new ModelMessage(MessageType.PRESENTATION_VIP_CHARGE, model));
                        // Main-scan polling starts only after the order is known to the server, so
                        // a failed URL request never starts it.
                        queryStatusAction(true);
                        String payUrl= TextUtils.isEmpty(model.scanUrl)?null:model.scanUrl;
                        PayQueryManager.notifyPayUrl(payUrl);
                    }
                    //展示主屏扫码框
                    scanQrcodeDialog = DialogUtils.showScanQrcodeDialog(getContext(), amt, payBarCode, new ScanQrcodeDialog.ScanQrcodeListener() {
                        @Override
                        public void callback(String result, ScanQrcodeDialog dialog) {
                            params.barCode = result;
                            rechargeOrBuyAction();
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            PayQueryManager.clearLCD();
                            EventBusHelp.post(new BaseMessage(MessageType.PRESENTATION_VIP_CHARGE_HIDE));
                            isCanQuery = true;
                            if (handler != null) {
                                handler.removeMessages(MAIN_SCAN_BUY_CARD_QUERY);
                            }
                            scanQrcodeDialog = null;
                        }
                    });
                    scanQrcodeDialog.setMealAssistUserInfo(mainScanRechargeParams.mealAssistUserInfo,model);
                    confirmBtn.setEnabled(true);
                }
            });
        }
    }

    /**
     * Returns early while a countdown is showing, so repeated waiting replies never stack several
     * countdowns; jump is passed through unchanged.
     */
    protected void showCountDownDialog(long jump) {
        if (countDownDialog != null && countDownDialog.isShowing()) {
            return;
        }
        countDownDialog = DialogUtils.showCountDownDialog(mContext, 2131829315L, jump, new CountDownUtil.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished is in milliseconds and truncated to whole seconds, so 15000 to 15999 all give
                // 15 and trigger a query, while 14000 gives 14 and does not.
                if ((millisUntilFinished / 1000) % 5 == 0) {
                    queryStatusAction(false);
                }
            }

            @Override
            public void onFinish() {
                // At the end of the countdown polling is switched off, the progress dialog closes
                // and the user is told the purchase was cancelled.
                isCanQuery = false;
                ActivityManager.getInstance().dismissDialog();
                AppInfoUtils.toast(mContext.getString(R.string.vip_toast_cancel_buy));
                if (null != scanQrcodeDialog) {
                    scanQrcodeDialog.dismiss();
                }
            }
        });
    }

    /**
     * Taps are ignored while a scan dialog is open, so the payment type cannot change mid-payment.
     * Clearing every check flag first keeps exactly one type marked.
     */
    protected OnItemClickListener payTypeItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position, RecyclerView.Adapter adapter) {
            if(ClickUtils.isFastDoubleClick()){
                return;
            }
            if(scanQrcodeDialog!=null){
                return;
            }
            for (PayTypeModel payTypeModel:payTypeList){
                payTypeModel.check=false;
            }
            currentPayTypeModel=payTypeList.get(position);
            currentPayTypeModel.check=true;
        }
    };

    @Override
    public void onClick(View v) {
        // closeIv shares the cancel path, so a subclass layout that wires a close icon to this
        // listener gets the same teardown.
        if(ClickUtils.isFastDoubleClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.confirmBtn:
                if (!confirmAction()) {
                    confirmBtn.setEnabled(true);
                }
                break;
            case R.id.closeIv:
            case R.id.cancelBtn:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        PayQueryManager.clearLCD();
        queryStatusCallBack=null;
        rehargeBuyCallBack=null;
        ActivityManager.getInstance().dismissDialog();
        if (scanQrcodeDialog != null) {
            scanQrcodeDialog.dismiss();
        }
        try {
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
            }
            if (countDownDialog != null) {
                countDownDialog.dismiss();
            }
            countDownDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler = null;
        scanQrcodeDialog = null;
        super.dismiss();
    }

    public interface VipRechargeOrPayListener {
        void paySuccess();
    }

    /**
     * 主扫查询的handler
     */
    public class ThisHandler extends Handler {
        public ThisHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other what value is ignored.
            switch (msg.what) {
                case GO_TO_QUERY:
                    query();
                    break;
                case MAIN_SCAN_BUY_CARD_QUERY:
                    queryStatusAction(true);
                    break;
            }
        }
    }


    /**
     * The mode is always recorded in isMainScanQuery, but it reaches params and raises isCanQuery
     * only when polling is off and params exists. For example, a call with true followed by one
     * with false while isCanQuery is still true leaves params.isUseMainScan true and
     * isMainScanQuery false.
     */
    protected void queryStatusAction(boolean isMainScanQuery) {
        this.isMainScanQuery = isMainScanQuery;
        if (!isCanQuery && params != null) {
            params.isUseMainScan = isMainScanQuery;
            isCanQuery = true;
        }
    }

    /**
     * Success pays out at once, and codes in FY_CODE_END_QUERY_LIST end the flow with a timeout
     * toast. Any other failure lowers isCanQuery and, in main-scan mode, replaces the pending
     * message with one due in 2000 ms, so only one re-query is ever queued.
     */
    protected OnDataListener queryStatusCallBack = new OnDataListener() {
        @Override
        public void callBack(HttpStatus status) {
            if (status.success) {
                paySuccess(status.obj);
            } else {
                confirmBtn.setEnabled(true);
                if (AppConst.FyHttpCode.FY_CODE_END_QUERY_LIST.contains(status.code)) {
                    if (null != countDownDialog) {
                        countDownDialog.dismiss();
                    }
                    ActivityManager.getInstance().dismissDialog();
                    AppInfoUtils.toast(mContext.getString(R.string.vip_recharge_out_time));
                    if (null != scanQrcodeDialog) {
                        scanQrcodeDialog.dismiss();
                    }
                } else {
                    isCanQuery = false;
                    if (isMainScanQuery && null != handler) {
                        handler.removeMessages(MAIN_SCAN_BUY_CARD_QUERY);
                        handler.sendEmptyMessageDelayed(MAIN_SCAN_BUY_CARD_QUERY, 2000);
                    }
                }
            }
        }
    };

    /**
     * Code "030010" with payWay set is checked before success and sends the payment to the LAN
     * terminal.
     */
    protected OnDataListener rehargeBuyCallBack = new OnDataListener() {
        @Override
        public void callBack(HttpStatus status) {
            if ("030010".equals(status.code)&& !TextUtils.isEmpty(params.payWay)) {//走第三方支付
                goPayThirdPos();
            } else if (status.success) {
                paySuccess(status.obj);
            } else {
                confirmBtn.setEnabled(true);
                // "030010" without payWay, or "000001", outside the end list means the customer
                // has not paid yet. isCanQuery is forced false first so queryStatusAction(false)
                // can raise it again and set params.isUseMainScan to false, and then the countdown
                // starts. Every other failure closes the scan and progress dialogs and shows the
                // server message.
                if (!AppConst.FyHttpCode.FY_CODE_END_QUERY_LIST.contains(status.code)
                        && ("030010".equals(status.code)||"000001".equals(status.code))) {//等待用户付款要进入查询流程
                    AppInfoUtils.toast(status.msg);
                    EventBusHelp.post(new BaseMessage(MessageType.PRESENTATION_VIP_CHARGE_HIDE));
                    isCanQuery = false;
                    queryStatusAction(false);
                    showCountDownDialog(0);
                } else {
                    if (scanQrcodeDialog != null) {
                        scanQrcodeDialog.dismiss();
                    }
                    ActivityManager.getInstance().dismissDialog();
                    AppInfoUtils.toast(status.msg);
                }
            }
        }
    };
}
