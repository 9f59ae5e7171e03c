/*
 * Keeps app-wide state in static fields, filled at class load from settings and the saved
 * cloud-config JSON, and later through initAppSn, configUrlInfo and the public setters. The
 * getters for cloud-config addresses all read the single urlInfo object through url(), which maps
 * missing or empty entries to null, and each caller chooses its own fallback. configUrlInfo and
 * updatePingHost keep PING_HOST on whichever server host is current, and resetUrlInfo clears
 * memory and storage together so the next cloud-config fetch starts empty.
 */
package com.talvatia.pay.saas;

import android.net.Uri;
import android.text.TextUtils;

import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.NetworkConnectManager;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用的全局配置：设备号、商户、业务模式及各服务地址。
 * <p>
 * 云参地址（{@link #getCloudConfigUrl()}）、默认 MQTT 与环境取自设置：系统属性 talvatia.&lt;名称&gt;
 * 优先，其次为本地存储 lm_&lt;名称&gt;，都没有时用生产默认值。其余地址由云参接口返回
 * （{@link #configUrlInfo(JSONObject, boolean)}），保存在本地，登录时重新拉取。
 */
public class LMAppConfig {

    /**
     * Storage keys for the saved cloud-config JSON and the device serial; the serial key equals
     * "lm_" + "appSn", the key setting() reads in the static block, so a serial saved by initAppSn
     * is found again on the next start.
     */
    private static final String SP_URL_INFO = "lm_url_info";
    private static final String SP_APP_SN = "lm_appSn";

    /** 生产环境云参地址 */
    private static final String DEFAULT_CLOUD_CONFIG_URL = "https://config.talvatia.example/";

    /** 是否启用第三方支付 */
    public static final boolean THIRD_PAY = true;
    /** 是否启用会员多级价格 */
    public static final boolean isMoreMemberPrice = true;

    /** 设备序列号 */
    public static String appSn = "";
    /**
     * Merchant and shop ids; both are appended as text to the invoice and member-points addresses
     * built below.
     */
    public static String mchntCd;
    public static String shopId;
    /** 接口签名密钥（获取密钥接口返回） */
    public static String signKey;

    public static boolean isDeskBusi;
    public static boolean isChaYinBusi;
    public static boolean isQssy;

    /** 抹零金额（分） */
    public static int amtMaskValue;

    public static boolean supportAliFacePay;
    public static boolean supportAliTouchPay;
    public static boolean supportWxFacePay;

    /**
     * Read once at class load, so a property or stored value changed later only takes effect in
     * the next process.
     */
    public static String specialVersionType = setting("specialVersionType", "");
    public static String configEnv = setting("configEnv", "prod");
    public static String oemType = setting("oemType", "");

    /** 收款码地址与脱机收款码地址 */
    public static String payUrl = "";
    public static String offlinePayUrl = "";

    /** 网络检测 ping 的地址，默认为服务器主机 */
    public static String PING_HOST = hostOf(getCloudConfigUrl());

    /**
     * Last cloud-config JSON; while null, every url() lookup returns null and each getter falls
     * back or returns null.
     */
    private static JSONObject urlInfo;
    private static String memberPointUrl;

    static {
        // Runs after the field initializers above, so PING_HOST first holds the cloud-config host
        // and is replaced by configUrlInfo when saved JSON exists.
        appSn = setting("appSn", appSn);
        // Storage is read only once the Application instance exists; if the class loads earlier,
        // the saved addresses are not restored.
        String json = CustomApplicaiton.applicaiton == null ? null : SharedPreferencesUtil.getBigValue(SP_URL_INFO, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                // save is false because this JSON came from storage; a malformed saved string is
                // only printed and leaves the addresses unset.
                configUrlInfo(new JSONObject(json), false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取设置：系统属性 talvatia.name，其次本地存储 lm_name
     */
    private static String setting(String name, String defValue) {
        // Example for name configEnv: property talvatia.configEnv, then stored lm_configEnv, then
        // defValue; an empty property counts as absent.
        String value = System.getProperty("talvatia." + name);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        if (CustomApplicaiton.applicaiton == null) {
            return defValue;
        }
        return SharedPreferencesUtil.get("lm_" + name, defValue);
    }

    private static String hostOf(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return TextUtils.isEmpty(host) ? "127.0.0.1" : host;
    }

    private static String url(String key) {
        if (urlInfo == null) {
            return null;
        }
        // optString gives "" for a missing key, mapped to null so callers can fall back with one
        // null check.
        String value = urlInfo.optString(key);
        return TextUtils.isEmpty(value) ? null : value;
    }

    public static void initAppSn(String sn) {
        // Empty serials are ignored, keeping any earlier one in memory and in storage.
        if (TextUtils.isEmpty(sn)) {
            return;
        }
        appSn = sn;
        SharedPreferencesUtil.put(SP_APP_SN, sn);
    }

    /**
     * 云参接口返回的地址信息
     *
     * @param json 地址信息
     * @param save 是否保存在本地
     */
    public static void configUrlInfo(JSONObject json, boolean save) {
        if (json == null) {
            return;
        }
        urlInfo = json;
        // optString turns missing keys into "", so these two fields are never null after this
        // call.
        payUrl = json.optString("payUrl");
        offlinePayUrl = json.optString("offlinePayUrl");
        if (save) {
            SharedPreferencesUtil.putBigValue(SP_URL_INFO, json.toString(), true);
        }
        // The ping host follows the SaaS host once one is configured, otherwise the cloud-config
        // host.
        PING_HOST = hostOf(getSaasUrl(false) == null ? getCloudConfigUrl() : getSaasUrl(false));
    }

    public static String getAppUrlJson() {
        return urlInfo == null ? "" : urlInfo.toString();
    }

    public static boolean isInitCloudConfig() {
        // True only when the saasUrl entry is a non-empty string.
        return !TextUtils.isEmpty(url("saasUrl"));
    }

    /**
     * 清除地址信息，下次登录重新拉取云参
     */
    public static void resetUrlInfo() {
        urlInfo = null;
        payUrl = "";
        offlinePayUrl = "";
        // Stores an empty string, so the static block's isEmpty check skips parsing on the next
        // start.
        SharedPreferencesUtil.putBigValue(SP_URL_INFO, "", true);
    }

    public static String getCloudConfigUrl() {
        return setting("cloudConfigUrl", DEFAULT_CLOUD_CONFIG_URL);
    }

    /**
     * @param highRequest 高频请求走单独的地址（未配置时与普通请求相同）
     */
    public static String getSaasUrl(boolean highRequest) {
        // Example: highRequest true with no saasHighUrl entry falls through to saasUrl; with both
        // missing the result is null.
        String high = highRequest ? url("saasHighUrl") : null;
        return high != null ? high : url("saasUrl");
    }

    public static String getHearyBeat(boolean highRequest) {
        String saasUrl = getSaasUrl(highRequest);
        // Before cloud config is loaded, the heartbeat path is appended to the cloud-config
        // address instead.
        return (saasUrl == null ? getCloudConfigUrl() : saasUrl) + HttpUri.HEART_BEAT;
    }

    public static String getScanAppUrl() {
        return url("scanAppUrl");
    }

    public static String getSpDataUrl() {
        return url("spDataUrl");
    }

    public static String getSPBaseURL() {
        return url("spBaseUrl");
    }

    public static String getTpayUrl() {
        return url("tpayUrl");
    }

    public static String getReportUrl() {
        return url("reportUrl");
    }

    public static String getQrQueryKey() {
        return url("qrQueryKey");
    }

    /**
     * 语音等资源下载所用的数据类型
     */
    public static String getUrlDataType() {
        String type = url("urlDataType");
        // Unlike the other url() lookups, this one never returns null.
        return type == null ? "" : type;
    }

    public static String getMqttUrl() {
        String mqttUrl = url("mqttUrl");
        return mqttUrl != null ? mqttUrl : setting("mqttUrl", "tcp://" + hostOf(getCloudConfigUrl()) + ":1883");
    }

    public static String getMqttUser() {
        String user = url("mqttUser");
        return user != null ? user : setting("mqttUser", "");
    }

    public static String getMqttPwd() {
        String pwd = url("mqttPwd");
        return pwd != null ? pwd : setting("mqttPwd", "");
    }

    /**
     * 开票二维码地址
     */
    public static String getDrawInvoiceURL(Object orderNo, String thirdOrderNo) {
        String invoiceUrl = url("invoiceUrl");
        if (invoiceUrl == null) {
            return "";
        }
        // Only the third-party number is URL-encoded and a null one becomes empty; orderNo is
        // appended through its toString.
        return invoiceUrl + "?orderNo=" + orderNo + "&thirdOrderNo=" + (thirdOrderNo == null ? "" : Uri.encode(thirdOrderNo))
                + "&shopId=" + shopId;
    }

    /**
     * 小程序地址（getAppletUrl 接口返回的 JSON），其中的积分地址用于小票积分二维码
     */
    public static void setMemberPointUrl(String appletJson) throws JSONException {
        // Throws JSONException on malformed input; a missing memberPointUrl key stores "", which
        // turns the points address off.
        memberPointUrl = new JSONObject(appletJson).optString("memberPointUrl");
    }

    /**
     * 订单的积分二维码地址，未配置时为空
     */
    public static String getMemberPointsURL(OrderModel orderModel) {
        // Returns an empty string rather than null, so callers test with isEmpty.
        if (TextUtils.isEmpty(memberPointUrl) || orderModel == null) {
            return "";
        }
        return memberPointUrl + "?orderNo=" + orderModel.getOrderNo() + "&shopId=" + shopId + "&mchntCd=" + mchntCd;
    }

    public static boolean isUsaTest() {
        // Only the exact configEnv value usaTest counts.
        return "usaTest".equals(configEnv);
    }

    /**
     * 更新网络检测的 ping 地址为当前服务器主机
     *
     * @param pingNow 立即 ping 一次（设备状态页打开时）
     */
    public static void updatePingHost(boolean pingNow) {
        NetworkConnectManager manager = NetworkConnectManager.getInstance();
        String oldHost = PING_HOST;
        String saasUrl = getSaasUrl(false);
        PING_HOST = hostOf(saasUrl == null ? getCloudConfigUrl() : saasUrl);
        // 手动配置过的检测地址保持不变
        if (pingNow || oldHost.equals(manager.getPingIp())) {
            // Example: old default A, new host B; a manager pinging A moves to B, while a manager
            // set to C stays on C and gets setPingIp(C) again only when pingNow is true.
            manager.setPingIp(oldHost.equals(manager.getPingIp()) ? PING_HOST : manager.getPingIp());
        }
    }
}
