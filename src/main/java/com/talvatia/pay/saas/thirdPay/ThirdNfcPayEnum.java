/*
 * Lists payment methods that need a separate NFC payment app installed. Each constant holds its
 * id, its display name, the package name of that app and the device type used when asking for the
 * app's version.
 */
package com.talvatia.pay.saas.thirdPay;

/**
 * 需要另装 NFC 收款应用的支付方式
 */
public enum ThirdNfcPayEnum {
    ADYEN_NFC_PAY("adyenNfc", "Adyen NFC", "com.adyen.nfc", "ADYEN");

    /** 支付方式 id */
    public final String payId;
    /** 支付方式名称 */
    public final String name;
    /** NFC 收款应用的包名 */
    public final String packageName;
    /** 查询应用版本时的设备类型 */
    public final String updateType;

    ThirdNfcPayEnum(String payId, String name, String packageName, String updateType) {
        this.payId = payId;
        this.name = name;
        this.packageName = packageName;
        this.updateType = updateType;
    }
}
