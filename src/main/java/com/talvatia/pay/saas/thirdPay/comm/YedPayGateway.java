/*
 * Gives each YedPay collection channel the code sent as the gateway of a pay request and the icon
 * shown in the gateway picker. GrabPay, SGQR, PayNow and Card share one icon.
 */
package com.talvatia.pay.saas.thirdPay.comm;

import com.talvatia.pay.saas.R;

/**
 * YedPay 的收款通道：code 为请求中的通道编码，icon 为显示的图标
 */
public enum YedPayGateway {
    Alipay("ALIPAY", R.mipmap.pos_icon_alipay),
    WxPay("WECHATPAY", R.mipmap.icon_wx_pay),
    GrabPay("GRABPAY", R.mipmap.pos_icon_unionpay),
    SGQR("SGQR", R.mipmap.pos_icon_unionpay),
    PayNow("PAYNOW", R.mipmap.pos_icon_unionpay),
    Card("CARD", R.mipmap.pos_icon_unionpay);

    public final String code;
    public final int icon;

    YedPayGateway(String code, int icon) {
        this.code = code;
        this.icon = icon;
    }
}
