/*
 * Builds log lines that record network ping activity for this terminal. getStartOrEndStr makes a
 * key from the app serial, cashier id, current network type, target ip and start time. It prefixes
 * the key with its MD5 hex and appends the end time. getPingStr writes one result line per flow.
 * Both methods clear and refill one shared StringBuffer while holding the object's lock, and each
 * returns a new String.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import com.talvatia.pay.baselibrary.FUNetworkUtils;
import com.talvatia.pay.http.utils.Convert;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.login.LoginCtrl;

public class PingIpModel
{
    public String ip;
    public long timeS;
    public long timeE;
    private StringBuffer stringBuffer;

    public synchronized String getStartOrEndStr() {
        if (stringBuffer == null){
            stringBuffer = new StringBuffer();
        }
        // Clears the previous line, because the buffer is reused across calls.
        stringBuffer.setLength(0);
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        StringBuffer sb = new StringBuffer();
        sb.append(LMAppConfig.appSn)
            .append("_")
            .append(userModel.getCashierId())
            .append("_")
            .append(getNetworkType())
            .append("_")
            .append(ip)
            .append("_")
            .append(timeS);
        // The hash covers only the key, so timeE, appended afterwards, is not part of it.
        // Resulting shape: "#" + md5 + "_" + sn_cashier_type_ip_timeS + "_" + timeE + newline.
        String md5 = Convert.MD5EncodeToHex(sb.toString());
        stringBuffer.append("#")
            .append(md5)
            .append("_")
            .append(sb)
            .append("_")
            .append(timeE)
            .append("\n");
        return stringBuffer.toString();
    }
    public String getNetworkType() {
        // Appending "" turns a null address into the text "null", which is why the checks below
        // also compare against "null".
        String ethIP = FUNetworkUtils.getEthIP() + "";
        String wifiIP = FUNetworkUtils.getWifiIP() + "";
        boolean isEth = !TextUtils.isEmpty(ethIP) && !"null".equals(ethIP);
        boolean isWifi = !TextUtils.isEmpty(wifiIP) && !"null".equals(wifiIP);
        if (isEth && isWifi){
            return "WIFI/ETH";
        }else if (isWifi){
            return "WIFI";
        }else if (isEth){
            return "ETH";
        }
        return "null";
    }

    /**
     * When both interfaces have an address, the wifi address wins because it is assigned last.
     * PING_HOST is used when neither has one.
     */
    private String getCurIp(){
        String ethIP = FUNetworkUtils.getEthIP() + "";
        String wifiIP = FUNetworkUtils.getWifiIP() + "";
        String curIp = "";
        if (!TextUtils.isEmpty(ethIP) && !"null".equals(ethIP)){
            curIp = ethIP;
        }
        if (!TextUtils.isEmpty(wifiIP) && !"null".equals(wifiIP)){
            curIp = wifiIP;
        }
        if (TextUtils.isEmpty(curIp)) {
            curIp = LMAppConfig.PING_HOST;
        }
        return curIp;
    }

    /**
     * The timeS parameter shadows the field of the same name. The parameter, a double, is what
     * gets written.
     */
    public synchronized String getPingStr(int flowId, boolean isSuccess, double timeS) {
        if (stringBuffer == null){
            stringBuffer = new StringBuffer();
        }
        stringBuffer.setLength(0);
        stringBuffer.append("\n*")
            .append(flowId).append("_")
            .append(isSuccess ? "Y" : "N").append("_")
            .append(timeS).append("\n");
        return stringBuffer.toString();
    }
}
