/*
 * Represents one selectable pay-method group and its icon. Instances come from three factories:
 * parseWithJSON reads MIS JSON and picks the icon from payName, newPayMethodGroup builds one
 * directly, and fromPayRoute converts a PayRouteModel. getDisplayName prefers displayName and
 * falls back to payName.
 */
package com.talvatia.pay.saas.thirdPay.model;

import android.text.TextUtils;

import com.talvatia.pay.saas.thirdPay.comm.YedPayGateway;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MIS 返回的收银支付方式组，例如 WECHATPAY/ALIPAY。
 */
public class PayMethodGroup {

    public String payType = "";

    public String payName = "";

    public String displayName = "";

    /**
     * MisPayConfigModel treats 0 as no icon and substitutes a channel icon chosen from payType.
     */
    public int icon;

    public List<String> payMethodList = new ArrayList<>(5);

    public static PayMethodGroup parseWithJSON(JSONObject jObj) {
        if (jObj == null) {
            return null;
        }
        PayMethodGroup group = new PayMethodGroup();
        group.payType = jObj.optString("payType", "");
        group.payName = jObj.optString("payName", "");
        group.displayName = jObj.optString("displayName", "");

        JSONArray payRouteArr = jObj.optJSONArray("payMethodList");
        if (payRouteArr != null) {
            for (int i = 0; i < payRouteArr.length(); i++) {
                String payRoute = payRouteArr.optString(i);
                if (payRoute != null) {
                    group.payMethodList.add(payRoute);
                }
            }
        }
        // The icon is chosen from payName, not payType, so a group whose payName is empty gets the
        // card icon.
        group.icon = matchIcon(group.payName);
        return group;
    }

    public String getDisplayName() {
        if (displayName != null && !displayName.isEmpty()) {
            return displayName;
        }
        return payName;
    }

    public static int matchIcon(String payName) {
        if (payName == null) {
            return 0;
        }
        // Matching ignores case, so "wechatpay" and "WECHATPAY" give the same icon; any unlisted
        // name falls through to the card icon.
        switch (payName.toUpperCase(Locale.ROOT)) {
            case "WECHATPAY":
                return YedPayGateway.WxPay.icon;
            case "ALIPAY":
                return YedPayGateway.Alipay.icon;
            case "GRABPAY":
                return YedPayGateway.GrabPay.icon;
            case "SGQR":
                return YedPayGateway.SGQR.icon;
            case "PAYNOW":
                return YedPayGateway.PayNow.icon;
            case "CARD":
                return YedPayGateway.Card.icon;
        }
        return YedPayGateway.Card.icon;
    }

    @Override
    public String toString() {
        return "PayMethodGroup{" +
                "payType='" + payType + '\'' +
                ", payName='" + payName + '\'' +
                ", displayName='" + displayName + '\'' +
                ", icon=" + icon +
                ", payMethodList=" + payMethodList +
                '}';
    }

    public static PayMethodGroup newPayMethodGroup(String payType,
                                                   int icon,
                                                   String displayName) {
        PayMethodGroup group = new PayMethodGroup();
        // payName is copied from payType so getDisplayName still has a value when displayName is
        // empty.
        group.payType = payType;
        group.payName = payType;
        group.icon = icon;
        group.displayName = displayName;
        return group;
    }

    public static PayMethodGroup fromPayRoute(PayRouteModel route, int icon) {
        if (route == null || TextUtils.isEmpty(route.payType)) {
            return null;
        }

        // payType is trimmed and payName falls back to it when the route has none. For example,
        // payType " ALIPAY " with an empty payName gives payType, payName and displayName all
        // "ALIPAY". The route's payRealTypes are not carried over.
        String payType = route.payType.trim();
        String payName = TextUtils.isEmpty(route.payName) ? payType : route.payName.trim();
        PayMethodGroup group = new PayMethodGroup();
        group.payType = payType;
        group.payName = payName;
        group.displayName = payName;
        group.icon = icon;
        return group;
    }

}
