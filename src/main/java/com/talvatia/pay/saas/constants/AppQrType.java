/*
 * Each constant's key is the text used in the QR link and differs from its enum name, e.g.
 * PrintBindInfo uses "printBind".
 */
package com.talvatia.pay.saas.constants;

/**
 * 收银机生成的二维码（mx://key?参数），供手机端扫码后打开对应的页面
 */
public enum AppQrType {
    Login("login"),
    OrderInfo("orderInfo"),
    PrintBindInfo("printBind"),
    PrintEditInfo("printEdit"),
    ProductAddInfo("productAdd"),
    ProductEditInfo("productEdit"),
    ProductEditPackage("productEditPackage");

    public final String key;

    AppQrType(String key) {
        this.key = key;
    }
}
