/*
 * Parses one pay route of the JSON shape shown below into flat string fields plus a list of
 * RealPayTypeModel entries. Every string is read with optString, so missing keys become empty
 * strings and no field is left null. PayButtonGroupModel builds these per button group.
 * PayMethodGroup.fromPayRoute turns one into a selectable group using its payType and payName.
 */
package com.talvatia.pay.saas.thirdPay.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <payRoute>
 * <pre>
 *         "payChannel": "ALIPAY",
 *         "payChannelType": "ALIPAY",
 *         "payway": "ALI",
 *         "payType": "ALIPAY",
 *         "payName": "支付宝",
 *         "payTypeDesc": "",
 *         "payTypeIcon": "",
 *         "qrScanPayFlag": "1",     // 扫码pos展示标识 1-是 其他标识否
 *         "mScanPayFlag": "1",      // 移动终端展示标识 1-是 其他标识否
 *         "payRealTypes": [
 *           {
 *             "payType": "ALIPAY",
 *             "payName": "支付宝",
 *             "displayName": ""
 *           }
 *         ]</pre>
 */
public class PayRouteModel {

    public String payChannel = "";

    public String payChannelType = "";

    public String payway = "";

    public String payType = "";

    public String payName = "";

    public String payTypeDesc = "";

    public String payTypeIcon = "";

    public String qrScanPayFlag = "";

    public String mScanPayFlag = "";

    /**
     * Read from the route itself, although the example shape above does not include it.
     */
    public String payButtonType = "";

    public List<RealPayTypeModel> payRealTypes = new ArrayList<>();

    public static PayRouteModel parseWithJSON(JSONObject jObj) {
        if(jObj == null) {
            return null;
        }
        PayRouteModel route = new PayRouteModel();
        route.payChannel = jObj.optString("payChannel");
        route.payChannelType = jObj.optString("payChannelType");
        route.payway = jObj.optString("payway");
        route.payType = jObj.optString("payType");
        route.payName = jObj.optString("payName");
        route.payTypeDesc = jObj.optString("payTypeDesc");
        route.payTypeIcon = jObj.optString("payTypeIcon");
        // Flags are kept as the raw strings sent, not converted to booleans, so callers must
        // compare them as text.
        route.qrScanPayFlag = jObj.optString("qrScanPayFlag");
        route.mScanPayFlag = jObj.optString("mScanPayFlag");
        route.payButtonType = jObj.optString("payButtonType");

        // Entries that are not objects are skipped because RealPayTypeModel.parseWithJSON returns
        // null for them; a missing array leaves the list empty.
        JSONArray payRealTypes = jObj.optJSONArray("payRealTypes");
        if(payRealTypes != null) {
            for (int i = 0; i < payRealTypes.length(); i++) {
                RealPayTypeModel payRealTypeModel = RealPayTypeModel.parseWithJSON(payRealTypes.optJSONObject(i));
                if(payRealTypeModel != null) {
                    route.payRealTypes.add(payRealTypeModel);
                }
            }
        }

        return route;
    }

    @Override
    public String toString() {
        // Lists every field and nests each RealPayTypeModel.toString, so the output grows with
        // payRealTypes.
        return "PayRouteModel{" +
                "payButtonType='" + payButtonType + '\'' +
                ", payChannel='" + payChannel + '\'' +
                ", payChannelType='" + payChannelType + '\'' +
                ", payway='" + payway + '\'' +
                ", payType='" + payType + '\'' +
                ", payName='" + payName + '\'' +
                ", payTypeDesc='" + payTypeDesc + '\'' +
                ", payTypeIcon='" + payTypeIcon + '\'' +
                ", qrScanPayFlag='" + qrScanPayFlag + '\'' +
                ", mScanPayFlag='" + mScanPayFlag + '\'' +
                ", payRealTypes=" + payRealTypes +
                '}';
    }
}
