/*
 * Reads the YeahPay merchant id, pay channel and channel type from JSON. The configuration is
 * accepted only when a merchant id is present and the channel type is the YeahPay value.
 */
package com.talvatia.pay.saas.thirdPay.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * YeahPay 移动支付渠道配置。
 *
 * channelType = "26" 时,才能确定走 YeahPay 渠道
 */
public class YeahPayConfigModel {

    // YeahPay 移动支付 channelType
    public static final String CHANNEL_TYPE = "26";

    // 商户号
    public String mid = "";

    // 收银渠道标识
    public String payChannel = "";

    // 渠道类型标识,YeahPay 是26
    public String channelType = "";


    /**
     * 从渠道配置 JSON 解析
     */
    public void parseWithJSON(JSONObject jObj) {
        if (jObj == null) {
            return;
        }
        // Missing keys become empty strings, so re-parsing clears earlier values.
        mid = jObj.optString("mid");
        payChannel = jObj.optString("payChannel");
        channelType = jObj.optString("channelType");
    }

    /**
     * 判断是否是有效的 YeahPay 渠道配置
     */
    public boolean isValid() {
        // channelType must equal "26" exactly, with no trimming of surrounding spaces; payChannel
        // is not checked.
        return !TextUtils.isEmpty(mid)
                && "26".equals(channelType);
    }

    @Override
    public String toString() {
        return "YeahPayConfigModel{" +
                "mid='" + mid + '\'' +
                ", payChannel='" + payChannel + '\'' +
                ", channelType='" + channelType + '\'' +
                '}';
    }
}
