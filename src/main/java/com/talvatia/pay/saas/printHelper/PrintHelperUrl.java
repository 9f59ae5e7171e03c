/*
 * Each constant's url holds one action path, and callers such as SelectShopDialog pass the
 * constant itself to HttpUtils.asyncSpWithUri.
 */
package com.talvatia.pay.saas.printHelper;

/**
 * 模板助手（服务商）接口地址，拼在 SP 数据地址之后
 */
public enum PrintHelperUrl {
    /** 服务商账号登录 */
    LOGIN("spLogin.action"),
    /** 账号可管理的门店，按分组返回 */
    QUERY_SHOP_LIST("querySpShopList.action");

    public final String url;

    PrintHelperUrl(String url) {
        this.url = url;
    }
}
