/*
 * Shows a merchant service fee as a payment QR code, polls until that fee is paid, and then moves
 * on to the next outstanding fee. initView calls nextPay, which shows the first fee in feeList and
 * asks getShopPayQr for a code. Once a code is drawn, nextQueryState schedules message 0 on
 * handler two seconds later. handleMessage answers that message with queryState, which either
 * reschedules the poll or, once the fee reports paid, reloads the list through queryShopFee and
 * loops back to nextPay. The dismissed flag and the removal of message 0 in dismiss end the loop.
 * A failed QR request, or a fee-list reply whose code is not "-99", closes the dialog.
 */
package com.talvatia.pay.saas.dialog;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.manager.UserLoginManager;
import com.talvatia.pay.saas.model.ShopFeeModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.FyQRCodeUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

/**
 * 商户服务费缴纳
 * 1.查询待缴费列表
 * 2.提交缴费
 */
public class ShopPayFeeDialog extends BaseDialogFragment implements Handler.Callback{

    /**
     * Bound to the looper of the thread that constructs the dialog; it passes the poll message to
     * handleMessage on this object.
     */
    Handler handler = new Handler(this);
    /**
     * Set false in initView and true in dismiss. nextQueryState checks it, so a reply that arrives
     * after dismissal schedules no further poll.
     */
    private boolean dismissed;
    TextView payAmtTv,welcomeTv;
    TextView feeNameTv,feeTimeTv,feeAmtTv;
    /**
     * Only the first entry is used. After a payment succeeds, the list is replaced by the one
     * returned from the fee query.
     */
    List<ShopFeeModel> feeList;
    ImageView qrCodeIv;

    public ShopPayFeeDialog(List<ShopFeeModel> feeList) {
        this.feeList = feeList;
        this.isCanKeyBoard = false;
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_shop_fee_layout;
    }

    @Override
    protected void initView() {
        payAmtTv = findViewById(R.id.payAmtTv);
        welcomeTv = findViewById(R.id.welcomeTv);
        feeNameTv = findViewById(R.id.feeNameTv);
        feeTimeTv = findViewById(R.id.feeTimeTv);
        feeAmtTv = findViewById(R.id.feeAmtTv);
        qrCodeIv = findViewById(R.id.qrCodeIv);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(I18nUtils.getString(R.string.huan_ying_shi_yong));
        StringHelp.hignStr(ssb,getString(R.string.app_name),getResources().getColor(R.color.blue));
        welcomeTv.setText(ssb);
        dismissed = false;
        nextPay();
    }

    /**
     * 查询待缴费列表，没有待缴费则，直接关闭
     */
    private void queryShopFee(){
        UserLoginManager.getInstance().shopQueryFee(true, new OnDataListener<List<ShopFeeModel>>() {
            @Override
            public void callBack(HttpStatus<List<ShopFeeModel>> o) {
                if("-99".equals(o.code)){
                    feeList = o.obj;
                    nextPay();
                }else{
                    dismiss();
                }
            }
        });
    }

    /**
     * The fee being paid. The QR request and every status poll are sent for this model, so nextPay
     * must set it before either of them runs.
     */
    ShopFeeModel feeModel;

    /**
     * 调用商户缴费接口，获取缴费二维码
     */
    private void getShopPayQr(){
        UserLoginManager.getInstance().shopFeePayQr(false, feeModel, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if(!httpStatus.success){
                    AppInfoUtils.toast(httpStatus.msg);
                    dismiss();
                    return;
                }
                String resultCode = httpStatus.obj.toString();
                // The string form of the reply object is encoded into a 300 by 300 bitmap, and
                // polling starts only after the code is on screen.
                qrCodeIv.setImageBitmap(FyQRCodeUtil.createQRCodeBitmap(resultCode, 300, 300));
                nextQueryState();
            }
        });
    }

    /**
     * 待缴费单里面只取第一条
     */
    private void nextPay(){
        if(feeList == null || feeList.size() == 0){
            return;
        }
        feeModel = feeList.get(0);
        // Clears the previous fee's code so that no stale QR is shown while the new one is being
        // fetched.
        qrCodeIv.setImageResource(0);
        feeNameTv.setText(feeModel.getMchntChargeDesc());
        feeTimeTv.setText(feeModel.getChargeMonth());
        feeAmtTv.setText(StringHelp.formatSymbolMoneyFen(feeModel.getMchntChargeAmt()));
        payAmtTv.setText(StringHelp.formatSymbolMoneyFen(feeModel.getMchntChargeAmt()));
        getShopPayQr();
    }

    @Override
    public void dismiss() {
        dismissed = true;
        handler.removeMessages(0);
        handler.removeCallbacks(null);
        super.dismiss();
    }

    /**
     * 2S之后再次查询支付结果
     */
    private void nextQueryState(){
        if(dismissed){
            return;
        }
        // The what value 0 matches the removeMessages(0) call in dismiss, so a pending poll is
        // cancelled when the dialog closes.
        handler.sendEmptyMessageDelayed(0,2000);
    }

    /**
     * 服务费支付结果查询,查询成功则继续查询待缴费列表，否则2S之后再次查询
     */
    private void queryState() {
        UserLoginManager.getInstance().shopFeePayState(false, feeModel, new OnDataListener<ShopFeeModel>() {
            @Override
            public void callBack(HttpStatus<ShopFeeModel> httpStatus) {
                if(!httpStatus.success){
                    nextQueryState();
                    return;
                }
                // Shadows the field. The reply only decides whether the payment succeeded; the
                // next fee still comes from queryShopFee.
                ShopFeeModel feeModel = httpStatus.obj;
                if(feeModel.isPaySuccess()){//支付成功
                    AppInfoUtils.toast(I18nUtils.getString(R.string.zhi_fu_cheng_gong_i));
                    queryShopFee();
                }else{
                    nextQueryState();
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        queryState();
        // Returning false lets the Handler's own handleMessage run as well; for a plain Handler
        // that method does nothing.
        return false;
    }
}
