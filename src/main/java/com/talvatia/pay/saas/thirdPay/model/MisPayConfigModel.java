/*
 * Holds one channel's cashier configuration parsed from a MIS JSON object and answers lookups
 * against it. parseWithJSON overwrites the scalar fields. It rebuilds payMethodGroups, filling a
 * missing icon or display name from the static pay-type tables. It also rebuilds payMethodMap with
 * trimmed, upper-cased keys. getNotifyPayType normalises an incoming notify type the same way to
 * find the local pay type. isValid and matchesOrderPayChannel depend on the channel type fixed by
 * the subclass constructor, so a config parsed from JSON with another channelType never matches an
 * order.
 */
package com.talvatia.pay.saas.thirdPay.model;

import android.text.TextUtils;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MIS 渠道下发的支付聚合收银配置。
 * 收银侧按 payType 解析接口返回的收银方式组；
 * 渠道侧按 notifyPayType 通过 payMethodMap 换算通知类型。
 */
public class MisPayConfigModel {

    public static final String BUSI_SALE_SCAN = "100300002";
    public static final String BUSI_SALE_QR = "100300001";
    // 刷卡
    public static final String BUSI_SALE_BANK = "100100001";

    public static final String BUSI_REFUND_QR = "300300001";
    // 刷卡退货
    public static final String BUSI_REFUND_BANK = "300100001";

    public static final String BUSI_SALE_OCTOPUS = "900200004";


    /**
     * Pay-type codes compared exactly, including case, against a group's trimmed payType by
     * matchChannelIcon and getDefaultDisplayName.
     */
    public static final String CHANNEL_PQSCAN = "PQSCAN-L";

    public static final String CHANNEL_PSCAN = "PSCAN-L";
    public static final String CHANNEL_PSBDT = "PSBDT-L";

    public static final String CHANNEL_PSOCT = "PSOCT-L";

    public static final String CHANNEL_PSCD = "PSCD-L";


    //收银渠道标识
    public String payChannel = "";

    //币种
    public String currency = "HKD";

    // 渠道类型，如 41 通联、38 FPay；用于判断是否命中本渠道。
    public String channelType = "";

    // 商户号
    public String merchId = "";

    // MIS返回的支付方式组
    public List<PayMethodGroup> payMethodGroups = new ArrayList<>(4);

    // 通知支付类型到本地支付类型的映射
    public Map<String, String> payMethodMap = new LinkedHashMap<>();

    /**
     * Set once by the subclass constructor; isValid compares the parsed channelType with it
     * exactly, without trimming.
     */
    private final String expectedChannelType;

    protected MisPayConfigModel(String expectedChannelType) {
        this.expectedChannelType = expectedChannelType;
    }

    public String getExpectedChannelType() {
        return expectedChannelType;
    }

    public void parseWithJSON(JSONObject jObj) {
        if (jObj == null) {
            return;
        }
        // optString yields an empty string for absent keys, so re-parsing clears these fields
        // rather than keeping earlier values.
        this.payChannel = jObj.optString("payChannel");
        this.channelType = jObj.optString("channelType");
        this.merchId = jObj.optString("merchId");

        // Currency keeps its previous value, initially HKD, when the key is missing or empty;
        // otherwise it is upper-cased, so "hkd" becomes "HKD".
        String currencyStr = jObj.optString("currency");
        if (!TextUtils.isEmpty(currencyStr)) {
            this.currency = currencyStr.toUpperCase(Locale.US);
        }

        JSONArray payMethodGroupArr = jObj.optJSONArray("payMethodGroups");
        // Cleared before parsing so repeated calls replace the groups instead of appending; a
        // missing array leaves the list empty.
        payMethodGroups.clear();
        if (payMethodGroupArr != null) {
            for (int i = 0; i < payMethodGroupArr.length(); i++) {
                // optJSONObject gives null for entries that are not objects,
                // PayMethodGroup.parseWithJSON then returns null, and the entry is skipped.
                PayMethodGroup group = PayMethodGroup.parseWithJSON(payMethodGroupArr.optJSONObject(i));
                if (group != null) {
                    // Trimmed first because matchChannelIcon and getDefaultDisplayName compare
                    // exactly, so " PSCAN-L " only matches after trimming.
                    group.payType = group.payType == null ? "" : group.payType.trim();
                    // Only an icon left as 0 by PayMethodGroup is replaced with the channel icon;
                    // a non-zero icon from matchIcon is kept.
                    if (group.icon == 0) {
                        group.icon = matchChannelIcon(group.payType);
                    }
                    if (TextUtils.isEmpty(group.displayName)) {
                        group.displayName = getDefaultDisplayName(group.payType);
                    }
                    payMethodGroups.add(group);
                }
            }
        }

        // Rebuilt on every parse. Entries with an empty key or value are dropped. Keys are trimmed
        // and upper-cased in Locale.US, and values are only trimmed. A later key that normalises
        // to an existing one overwrites it.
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
     * Looks up with the same trim and upper-casing used when filling payMethodMap, so " abc " and
     * "ABC" find the same entry; an empty argument or unknown key gives an empty string rather
     * than null.
     */
    public String getNotifyPayType(String notifyPayType) {
        if (TextUtils.isEmpty(notifyPayType) || payMethodMap == null) {
            return "";
        }
        String payType = payMethodMap.get(notifyPayType.trim().toUpperCase(Locale.US));
        return payType == null ? "" : payType;
    }

    /**
     * Requires a non-empty currency and a channelType equal to the subclass's expected type;
     * payMethodGroups and merchId are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(currency) && TextUtils.equals(expectedChannelType, channelType);
    }

    // 配置有效且订单渠道与 channelType 或 payChannel 一致时，视为本渠道订单。
    public boolean matchesOrderPayChannel(String orderPayChannel) {
        if (!isValid() || TextUtils.isEmpty(orderPayChannel)) {
            return false;
        }
        // The order value and each configured value are trimmed, and a match on either field is
        // enough; case still matters.
        String normalized = orderPayChannel.trim();
        return TextUtils.equals(normalized, channelType == null ? "" : channelType.trim())
                || TextUtils.equals(normalized, payChannel == null ? "" : payChannel.trim());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "payChannel='" + payChannel + '\'' +
                ", currency='" + currency + '\'' +
                ", channelType='" + channelType + '\'' +
                ", merchId='" + merchId + '\'' +
                ", payMethodGroups=" + (payMethodGroups == null ? 0 : payMethodGroups.size()) +
                ", payMethodMap=" + (payMethodMap == null ? 0 : payMethodMap.size()) +
                '}';
    }

    /**
     * Maps the two scan codes to the scan icon, PSOCT-L and PSBDT-L to octopus_logo, and any other
     * value, including empty, to the POS icon.
     */
    public static int matchChannelIcon(String channel) {
        if (CHANNEL_PQSCAN.equals(channel)
                || CHANNEL_PSCAN.equals(channel)) {
            return R.mipmap.paytype_scan;
        } else if (CHANNEL_PSOCT.equals(channel)
                || CHANNEL_PSBDT.equals(channel)) {
            return R.mipmap.octopus_logo;
        }
        return R.mipmap.paytype_pos;
    }

    /**
     * Returns a localised name from I18nUtils for the five known codes; PSOCT-L and PSBDT-L share
     * one name.
     */
    public static String getDefaultDisplayName(String channel) {
        if (CHANNEL_PSCD.equals(channel)) {
            return I18nUtils.getString(R.string.pay_type_bank_card);
        } else if (CHANNEL_PSCAN.equals(channel)) {
            return I18nUtils.getString(R.string.sao_ma);
        } else if (CHANNEL_PQSCAN.equals(channel)) {
            return I18nUtils.getString(R.string.er_wei_ma);
        } else if (CHANNEL_PSOCT.equals(channel) || CHANNEL_PSBDT.equals(channel)) {
            return I18nUtils.getString(R.string.octopus);
        }

        // Unknown codes fall back to the code itself, so the group shows its raw payType, which
        // may be an empty string.
        return channel;
    }
}
