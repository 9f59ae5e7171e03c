/*
 * Holds Soobey channel settings, including two keys, parsed from a JSON object, and maps notify
 * pay types to local pay types. parseWithJSON overwrites every string field, with missing keys
 * becoming empty strings. It also rebuilds payMethodMap with trimmed, upper-cased keys, and
 * getNotifyPayType normalises its argument the same way before lookup. matchesOrderPayChannel
 * compares trimmed values and, unlike isValid, does not need the keys to be present. toString
 * masks both keys through maskKey.
 */
package com.talvatia.pay.saas.thirdPay.model;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Soobey 聚合收银渠道配置。
 * payMethodMap 是通知类型到本地渠道类型的映射。
 */
public class SoobeyConfigModel {

    // Soobey appId
    public String appId = "";

    // Soobey 商户号
    public String merchantNo = "";

    // Soobey 终端号
    public String terminalNo = "";

    // POS 侧私钥
    public String privateKey = "";

    // POS 侧公钥
    public String posPublicKey = "";

    // 查单接口地址
    public String queryUrl = "";

    // 收银渠道标识
    public String payChannel = "";

    // 渠道类型
    public String channelType = "";

    // 通知侧支付类型到本地 payType 的映射表
    public Map<String, String> payMethodMap = new LinkedHashMap<>();

    public void parseWithJSON(JSONObject jObj) {
        if (jObj == null) {
            return;
        }

        this.appId = jObj.optString("appId");
        this.merchantNo = jObj.optString("merchantNo");
        this.terminalNo = jObj.optString("terminalNo");
        this.privateKey = jObj.optString("privateKey");
        this.posPublicKey = jObj.optString("posPublicKey");
        this.queryUrl = jObj.optString("queryUrl");

        this.payChannel = jObj.optString("payChannel");
        this.channelType = jObj.optString("channelType");

        // Cleared first so a new parse replaces old entries. Empty keys or values are dropped, and
        // keys that normalise to the same text keep the later value.
        payMethodMap.clear();

        JSONObject payMethodMapObj = jObj.optJSONObject("payMethodMap");
        if (payMethodMapObj != null) {
            Iterator<String> keys = payMethodMapObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = payMethodMapObj.optString(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    payMethodMap.put(key.trim().toUpperCase(Locale.US), value.trim());
                }
            }
        }
    }

    /**
     * Returns an empty string, never null, for an empty argument or an unmatched key; " abc " and
     * "ABC" hit the same entry.
     */
    public String getNotifyPayType(String notifyPayType) {
        if (TextUtils.isEmpty(notifyPayType) || payMethodMap == null) {
            return "";
        }

        String payType = payMethodMap.get(notifyPayType.trim().toUpperCase(Locale.US));
        return payType == null ? "" : payType;
    }

    // 订单渠道与 payChannel 或 channelType 一致时，视为本渠道订单。
    public boolean matchesOrderPayChannel(String orderPayChannel) {
        // An empty order channel never matches, even when payChannel and channelType are both
        // empty.
        if (TextUtils.isEmpty(orderPayChannel)) {
            return false;
        }
        String target = orderPayChannel.trim();
        return TextUtils.equals(target, payChannel == null ? "" : payChannel.trim())
                || TextUtils.equals(target, channelType == null ? "" : channelType.trim());
    }

    // appId 与两把密钥都齐全才算有效配置。
    public boolean isValid() {
        // merchantNo, terminalNo, queryUrl and the channel fields are not part of this check.
        return !TextUtils.isEmpty(appId)
                && !TextUtils.isEmpty(privateKey)
                && !TextUtils.isEmpty(posPublicKey);
    }

    // 只保留密钥前后各 4 个字符，避免完整密钥出现在日志中。
    private String maskKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // Keys of eight characters or fewer are fully hidden, because showing four at each end
        // would reveal all of them. A 12-character key shows its first 4 and last 4 characters.
        if (key.length() <= 8) {
            return "****";
        }
        return key.substring(0, 4) + "****" + key.substring(key.length() - 4);
    }

    @Override
    public String toString() {
        return "SoobeyConfigModel{" +
                "appId='" + appId + '\'' +
                ", merchantNo='" + merchantNo + '\'' +
                ", terminalNo='" + terminalNo + '\'' +
                ", privateKey='" + maskKey(privateKey) + '\'' +
                ", posPublicKey='" + maskKey(posPublicKey) + '\'' +
                ", queryUrl='" + queryUrl + '\'' +
                ", payChannel='" + payChannel + '\'' +
                ", channelType='" + channelType + '\'' +
                ", payMethodMap=" + (payMethodMap == null ? 0 : payMethodMap.size()) +
                '}';
    }
}
