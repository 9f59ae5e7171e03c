/*
 * Secondary-screen shop view that decides what appears in the payment area of the inherited cart
 * view for the current order. For ABC merchant types it hides payment and shows the confirm area;
 * for merchants that create a payment barcode it requests one from the server and draws it.
 * Otherwise it draws a locally built QR code and may replace it with a server-supplied code when
 * CRM and a setting allow. orderModel and the view fields come from BaseCartShopPresentation.
 */
package com.talvatia.pay.saas.presentation;

import android.graphics.Bitmap;
import android.view.View;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.message.RefreshPayTypeMessage;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.FyQRCodeUtil;
import com.talvatia.pay.saas.utils.GlideHelp;
import com.talvatia.pay.translate.I18nUtils;

public class FyShopPresentation extends BaseCartShopPresentation {

    @Override
    public void updateQrcode(RefreshPayTypeMessage message) {
        // payTypeIv is hidden at the start of every refresh and shown again only when the
        // scan-code request succeeds.
        payTypeIv.setVisibility(View.GONE);
        // ABC 商户类型：隐藏支付区域，只显示确认区域
        if (LoginCtrl.getInstance().getUserModel().isABCMerType()) {
            payLayout.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.VISIBLE);
            return;
        }

        // 需要生成付款码的商户
        if (LoginCtrl.getInstance().getUserModel().isCreatePayBarcode()) {
            // A null message falls back to an empty pay type string.
            requestBarCode(message != null ? message.getPayType() : "", orderModel);
            return;
        }
        // If the bitmap cannot be created, qrCodeIv is still set to null, clearing any earlier
        // image, and the prompt is hidden.
        String qrCode = DataManager.getInstance().getPayQrcode(orderModel, orderModel.getScanPay(), orderModel.isMorePay());
        Bitmap bitmap = FyQRCodeUtil.createQRCodeBitmap(qrCode, 500, 500);
        qrCodeIv.setImageBitmap(bitmap);
        if (bitmap == null) {
            scanPromptTv.setVisibility(View.GONE);
        } else {
            scanPromptTv.setVisibility(View.VISIBLE);
            scanPromptTv.setText(I18nUtils.getString(R.string.sao_yi_sao_fu_kuan));
            // The server code is asked for only for a valid, non-deposit order when CRM is open
            // and the setting is on; until the callback succeeds the local QR code stays on
            // screen.
            if (orderModel.isVaildOrderNo() && !orderModel.isDeposit() && LoginCtrl.getInstance().getUserModel().isOpenedCrm()
                    && SSAppConfig.getGeneralConfig().isShowSuctionCode()) {
                // 虹吸码
                DataManager.getInstance().fyPayScancode(orderModel.getOrderNoStr(), orderModel.isMorePay(), new OnDataListener<String>() {
                    @Override
                    public void callBack(HttpStatus<String> status) {
                        if (status.success) {
                            String qrCode = status.obj;
                            // status.obj is loaded by Glide as an image source replacing the local
                            // QR; placeholder(0) means no placeholder drawable.
                            GlideHelp.requestManager().load(qrCode).placeholder(0).dontAnimate().into(qrCodeIv);
                            payTypeIv.setImageResource(R.mipmap.customer_vip); //用户扫码支付
                            payTypeIv.setVisibility(View.VISIBLE);
                            scanPromptTv.setText(I18nUtils.getString(R.string.fy_usr_wx_scan_pay));
                        }
                    }
                });
            }
        }
    }

    /**
     * 请求获取交易付款码
     */
    private void requestBarCode(String type, OrderModel orderModel) {
        // Writes the pay type into the passed order model before the request, so the change is
        // visible to other holders of that model.
        orderModel.setPayType(type);
        DataManager.getInstance().xmfPayScancode(orderModel, orderModel.getScanPartPayAmt(),
                new OnDataListener() {
                    @Override
                    public void callBack(HttpStatus status) {
                        if (status.success) {
                            String qrcode = status.obj.toString();
                            // 固定生成图片大小
                            Bitmap bitmap = FyQRCodeUtil.createQRCodeBitmap(qrcode, 300, 300);
                            qrCodeIv.setImageBitmap(bitmap);
                            payTypeIv.setImageResource(0);
                            AppInfoUtils.toast(I18nUtils.getString(R.string.sheng_cheng_zhi_fu_er_wei_ma_cheng_gong));
                        } else {
                            // On failure both images are cleared and the server message is
                            // toasted.
                            qrCodeIv.setImageResource(0);
                            payTypeIv.setImageResource(0);
                            AppInfoUtils.toast(status.msg);
                        }
                    }
                });
    }
}
