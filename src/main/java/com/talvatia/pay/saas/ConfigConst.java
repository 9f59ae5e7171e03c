package com.talvatia.pay.saas;

import java.util.Arrays;
import java.util.List;

/**
 * 按应用包名区分的版本配置
 */
public class ConfigConst {

    /** 本品牌的应用：登录页协议链接加下划线 */
    public static final List<String> FY_APP_LIST = Arrays.asList(
            "com.talvatia.pay.saas",
            "com.qssy.pay.saas");

    /** 海外（多语言）版本 */
    public static final List<String> OTHER_LANGUAGE_APP_LIST = Arrays.asList(
            "com.mxai.pay.saas",
            "com.mxaitw.pay.saas",
            "com.mamepos.pay.saas");

    /** 零售版本 */
    public static final List<String> RETAIL_APP_LIST = Arrays.asList(
            "com.lgkzsy.pay.saas",
            "com.mxdkb.pay.saas");

    /** 登录页提供扫码注册入口的版本 */
    public static final List<String> ZZB_REGISTER_APP_LIST = Arrays.asList(
            "com.talvatia.pay.saas",
            "com.mxai.pay.saas",
            "com.lgkzsy.pay.saas");
}
