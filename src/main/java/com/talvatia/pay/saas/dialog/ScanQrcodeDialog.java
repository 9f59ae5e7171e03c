/*
 * Shows the amount to collect and takes the customer's payment code for it from a hardware
 * scanner, a manual text-entry dialog or the scan screen. Depending on the logged-in user's flags,
 * it also shows a QR code for the order. Every accepted code goes through notifyInputResult to the
 * ScanQrcodeListener's callback, and amount edits made in InputOrderAmtDialog are reported through
 * changePayAmt. show() makes the dialog the active scanner listener. dismiss() undoes that,
 * unregisters it from the event bus and posts a hide message. While it is registered, a
 * QR_PAY_RESULT_CODE event reloads the order's stored barcode.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvatia.pay.baselibrary.util.AppViewUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.RefreshPayTypeMessage;
import com.talvatia.pay.saas.model.MealAssistUserInfo;
import com.talvatia.pay.saas.model.vipModels.PresentationVipRechargeModel;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.FyQRCodeUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.voice.VoiceSpeaker;
import com.talvatia.pay.translate.I18nUtils;

/**
 * The dialog is itself the scanner listener, so scanner results arrive in onScannerResult. Its own
 * View.OnClickListener handles only the refresh button; the other controls use the onClickListener
 * field.
 */
public class ScanQrcodeDialog extends BaseDialog implements OnScannerListener, View.OnClickListener {

    private TextView orderNoTv, amtTv, amtChangeTv,tpayTxtTv;
    View qrCodeView;
    private DialogInterface.OnDismissListener onDismissListener;
    private ScanQrcodeListener listener = null;
    /**
     * Holds the last code passed to the listener; onScannerResult rejects a scan equal to this
     * value or to payBarCode.
     */
    private String barCode = "";
    private String payBarCode = "";
    private Context context;
    Button scanBtn, inputBtn, refreshPayCodeBtn;
    /**
     * Minimum gap in milliseconds between two scanner results that are acted on.
     */
    private static final long SCAN_SPACE_SCOIND = 2 * 1000;
    private long scanTime;
    ImageView qrCodeIv;
    private long payAmt;
    private String dialogTitle;
    View payTypeLayout;
    RadioGroup payTypeRadioGroup;
    String orderNo = "";
    boolean isCanChangeAmt = false;
    long maxPayAmt;

    private MealAssistUserInfo mealAssistUserInfo;
    private PresentationVipRechargeModel presentationVipRechargeModel;

    /**
     * Only payAmt and context are kept; initView later formats payAmt into the amount label.
     */
    public ScanQrcodeDialog(Context context, String title, long payAmt, int style) {
        super(context, style);
        this.payAmt = payAmt;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_qrcode);
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * Stores the listener instead of passing it to Dialog; dismiss() calls it once and then clears
     * it.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    private void initView() {
        refreshPayCodeBtn = findViewById(R.id.refreshPayCodeBtn);
        refreshPayCodeBtn.setOnClickListener(this);
        orderNoTv = findViewById(R.id.orderNoTv);
        tpayTxtTv = findViewById(R.id.tpayTxtTv);
        qrCodeView = findViewById(R.id.qrCodeView);
        qrCodeIv = findViewById(R.id.qrCodeIv);
        payTypeLayout = findViewById(R.id.payTypeLayout);
        payTypeRadioGroup = findViewById(R.id.payTypeRadioGroup);
        if(!LoginCtrl.getInstance().getUserModel().isCanOrderTpay()){
            tpayTxtTv.setVisibility(View.GONE);
        }
        // For this merchant type a radio group takes the place of payTypeLayout, and
        // refreshPayBarcode reads its checked button.
        if (LoginCtrl.getInstance().getUserModel().isMerTypeHzg()) {
            payTypeLayout.setVisibility(View.GONE);
            payTypeRadioGroup.setVisibility(View.VISIBLE);
            findViewById(R.id.iccyCb).setOnClickListener(this);
            findViewById(R.id.groupPayCb).setOnClickListener(this);
        } else {
            payTypeLayout.setVisibility(SettingConst.isChangeLanguage ? View.GONE : View.VISIBLE);
            payTypeRadioGroup.setVisibility(View.GONE);
        }
        amtTv = findViewById(R.id.amtTv);
        amtChangeTv = findViewById(R.id.amtChangeTv);
        AppViewUtils.textBottomLine(amtChangeTv);
        scanBtn = findViewById(R.id.scanBtn);
        inputBtn = findViewById(R.id.inputBtn);
        scanBtn.setOnClickListener(onClickListener);
        inputBtn.setOnClickListener(onClickListener);
        amtChangeTv.setOnClickListener(onClickListener);
        // The scan button needs a scanning device and no meal-assist user; setMealAssistUserInfo
        // also hides it if the user is set after creation.
        scanBtn.setVisibility(SSDeviceManager.getInstance().isScanDevice() && mealAssistUserInfo == null ? View.VISIBLE : View.GONE);
        amtTv.setText(StringHelp.formatSymbolMoneyFen(payAmt));
        // Resets to "no order": hides the amount-change link and the tpay text, clears the order
        // label and runs updateQrCode. The orderNo field keeps whatever it already held.
        setCanChangeAmt(0l, false,0l);
        // A recharge model set before onCreate was not drawn then, because qrCodeView was still
        // null, so its scan URL is drawn here. It replaces any code drawn by the line above.
        if (presentationVipRechargeModel != null) {
            updateRqCode(presentationVipRechargeModel.scanUrl);
        }
        // Registration lets onEventMainThread receive events; dismiss() unregisters.
        EventBusHelp.register(this);
    }

    /**
     * Needs the views from initView, because amtChangeTv is used without a null check. An order
     * number above zero is kept as a string key for DataManager, so 1024 becomes "1024" and the
     * label reads the localized prefix followed by 1024. maxPay becomes the cap passed to the
     * amount dialog.
     */
    public void setCanChangeAmt(long orderNo, boolean canChange,long maxPay) {
        isCanChangeAmt = canChange;
        // Customer-business users never see the amount-change link, whatever canChange says.
        if(LoginCtrl.getInstance().getUserModel().isCustomerBusi()){
            amtChangeTv.setVisibility(View.GONE);
        }else{
            amtChangeTv.setVisibility(canChange ? View.VISIBLE : View.GONE);
        }
        maxPayAmt=maxPay;
        if (orderNo > 0l) {
            this.orderNo = orderNo + "";
            orderNoTv.setText(I18nUtils.getString(R.string.history_order_item_order_no) + orderNo);
        } else {
            tpayTxtTv.setVisibility(View.GONE);
            orderNoTv.setText("");
        }
        updateQrCode();
    }

    /**
     * Either user flag hides the QR view outright; otherwise the code stored for orderNo is shown.
     */
    public void updateQrCode() {
        if (LoginCtrl.getInstance().getUserModel().isNotPayBarcode() || LoginCtrl.getInstance().getUserModel().isCreatePayBarcode()) {
            qrCodeView.setVisibility(View.GONE);
        } else {
            updateRqCodeResult();
        }
    }

    private void updateRqCodeResult() {
        // qrCodeView is null until onCreate, and the event handler can reach this method.
        if (qrCodeView == null) {
            return;
        }
        updateRqCode(DataManager.getInstance().getOrderBarCode(orderNo));
    }

    public void updateRqCode(String qrCodeContent) {
        // An empty or null content hides the QR area instead of rendering a blank code.
        if (TextUtils.isEmpty(qrCodeContent)) {
            qrCodeView.setVisibility(View.GONE);
            return;
        }
        qrCodeView.setVisibility(View.VISIBLE);
        // The bitmap is rendered at 300 by 300 pixels.
        Bitmap qrcodeBitmap = FyQRCodeUtil.createQRCodeBitmap(qrCodeContent, 300, 300);
        qrCodeIv.setImageBitmap(qrcodeBitmap);
    }

    /**
     * The code set here is treated as already used and rejected by onScannerResult.
     */
    public void setPayBarCode(String barCode) {
        payBarCode = barCode;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fast repeat taps are dropped before the view id is checked.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            if (v.getId() == R.id.inputBtn) {
                showInput();
            } else if (v.getId() == R.id.scanBtn) {
                // Opens the scan screen with a null argument; the dialog itself does not handle
                // that screen's result.
                ActivityManager.getInstance().showScanActivity(null);
            } else if (v.getId() == R.id.amtChangeTv) {
                showInputAmt();
            }
        }
    };


    private void showInput() {
        // Confirmed text goes straight to notifyInputResult, so typed codes skip the two-second
        // gap, the length check and the duplicate check in onScannerResult.
        new InputNumDialog(I18nUtils.getString(R.string.qing_shu_ru_fu_kuan_ma), new KeyboardConfig().setInputType(KeyboardConfig.TextInputType.TEXT)
                , null, new OnKeyboardListener() {
            @Override
            public void onKeyboardConfirm(String inputText) {
                super.onKeyboardConfirm(inputText);
                notifyInputResult(inputText);
            }

        }).show();
    }

    /**
     * 修改订单金额
     */
    private void showInputAmt() {
        PayTypeModel payTypeModel = DataManager.getInstance().getScanPayModel();
        // maxPayAmt is passed for both amount arguments.
        InputOrderAmtDialog inputAmtDialog = new InputOrderAmtDialog(payTypeModel, maxPayAmt, maxPayAmt, null);
        inputAmtDialog.setSupportServiceTip(supportServiceTip);
        inputAmtDialog.setOnInputOrderAmtListener(new InputOrderAmtDialog.OnInputOrderAmtListener() {
            @Override
            public void onOrderAmtChange(int payTypeId, long orderAmt, String payTypeName) {
                // A zero or negative amount, or no listener, leaves payAmt and the label
                // unchanged.
                if (listener != null && orderAmt > 0l) {
                    payAmt = orderAmt;
                    amtTv.setText(StringHelp.formatSymbolMoneyFen(orderAmt));
                    listener.changePayAmt(orderAmt);
                }
            }

            @Override
            public void onTipChanged() {
                if(listener!=null){
                    listener.onTipChanged();
                    // maxPayAmt is read back from AppCalcManager's pay amount after the listener
                    // has been told, so the next amount dialog uses that value. The default
                    // onTipChanged runs recalculateOrder.
                    maxPayAmt = AppCalcManager.getInstance().getOrderDisCalcRspData().getOrderPayAmt();
                }
            }

            @Override
            public void recalculateOrder() {
                if(listener!=null){
                    listener.recalculateOrder();
                }
            }
        });
        inputAmtDialog.show(ActivityManager.getInstance().getCurrentActivity());
    }


    @Override
    public void show() {
        super.show();
        // Runs after super.show, so scanner results only reach this dialog once it is on screen.
        InputScannerManager.getInstance().setOnScannerListener(true, this);
        VoiceSpeaker.getInstance().speakPayCode();
    }


    @Override
    public void dismiss() {
        // Unregistering is outside the try, so it happens even if a later step throws. An
        // exception before super.dismiss is printed and leaves the dialog showing.
        EventBusHelp.unregister(this);
        try {
            EventBusHelp.post(new BaseMessage(MessageType.PRESENTATION_VIP_CHARGE_HIDE));
            InputScannerManager.getInstance().resetScanListener();
            if (onDismissListener != null) {
                onDismissListener.onDismiss(this);
            }
            // Cleared so that a second dismiss() does not notify the caller again.
            onDismissListener = null;
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScannerResult(String result) {
        // Example: a scan at 10000 ms followed by one at 11500 ms gives 1500 < 2000, so the second
        // scan is dropped.
        if (System.currentTimeMillis() - scanTime < SCAN_SPACE_SCOIND) {
            return;
        }
        // The timestamp is updated before the content checks, so a rejected or short scan still
        // starts a new two-second window.
        scanTime = System.currentTimeMillis();
        // Results of two characters or fewer are ignored.
        if (!TextUtils.isEmpty(result) && result.length() > 2) {
            if (result.equals(payBarCode) || result.equals(barCode)) {//同一付款码不可重复使用
                // Clearing barCode means the same code, unless it equals payBarCode, is passed on
                // at the next scan after this rejection.
                barCode = "";
                AppInfoUtils.toast(CustomApplicaiton.applicaiton.getString(R.string.vip_toast_pay_qrcode_one_time));
            } else {
                notifyInputResult(result);
            }
        }
    }

    private void notifyInputResult(String barCode) {
        if (TextUtils.isEmpty(barCode)) {
            return;
        }
        if (listener != null) {
            listener.callback(barCode, this);
            // The code is remembered only when a listener received it, so without a listener
            // nothing counts as a duplicate.
            this.barCode = barCode;
        }
    }

    public void setListener(ScanQrcodeListener listener) {
        this.listener = listener;
    }

    /**
     * Only callback must be implemented; the other hooks do nothing by default, except
     * onTipChanged, which calls recalculateOrder.
     */
    public static abstract class ScanQrcodeListener {
        public abstract void callback(String inputCode, ScanQrcodeDialog codeDialog);

        public void onPreGoPayResult(HttpStatus qrCodeRspData) {

        }

        public void changePayAmt(long amt) {

        }

        public void onScanDialogDismiss() {

        }

        public void recalculateOrder(){ }

        public void onTipChanged() {
            recalculateOrder();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When dialogKeyCode returns true, the event is not passed to super and false is returned,
        // so the dialog's views do not receive that key.
        if (InputScannerManager.getInstance().dialogKeyCode(event)) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.refreshPayCodeBtn) {
            refreshPayBarcode(true);
        }
    }



    public void refreshPayBarcode(boolean isRefreshBtn) {
        int id = payTypeRadioGroup.getCheckedRadioButtonId();
        // "scte" is used when groupPayCb is checked and also when nothing is checked, which gives
        // an id of -1. Only iccyCb selects "DIGICCY".
        String payTypeModel = "scte";
        if (id == R.id.groupPayCb) {
            payTypeModel = "scte";
        } else if (id == R.id.iccyCb) {
            payTypeModel = "DIGICCY";
        }
        EventBusHelp.post(new RefreshPayTypeMessage(payTypeModel));
    }

    @Override
    public void onEventMainThread(BaseMessage messageEvent) {
        super.onEventMainThread(messageEvent);
        // QR_PAY_RESULT_CODE is acted on only once an order number has been set.
        if (!TextUtils.isEmpty(orderNo) && messageEvent.what == MessageType.QR_PAY_RESULT_CODE) {
            // This goes directly to updateRqCodeResult, not through updateQrCode's user-flag
            // check.
            updateRqCodeResult();
        }
    }

    /**
     * Can be called before or after onCreate. The view null checks skip the UI work beforehand,
     * and initView applies both values later. A null user does not show the scan button again.
     */
    public void setMealAssistUserInfo(MealAssistUserInfo mealAssistUserInfo,PresentationVipRechargeModel presentationVipRechargeModel) {
        this.mealAssistUserInfo = mealAssistUserInfo;
        if (mealAssistUserInfo != null && scanBtn != null) {
            scanBtn.setVisibility(View.GONE);
        }
        this.presentationVipRechargeModel = presentationVipRechargeModel;
        if(presentationVipRechargeModel!=null && qrCodeView != null){
            updateRqCode(presentationVipRechargeModel.scanUrl);
        }
    }

    /**
     * Forwarded to InputOrderAmtDialog each time the amount dialog opens.
     */
    private boolean supportServiceTip = false;

    public void setSupportServiceTip(boolean supportServiceTip){
        this.supportServiceTip=supportServiceTip;
    }
}
