/*
 * Collects a snapshot of device state for reporting: app and device identity, network links,
 * attached printers, middleware and MQTT state, storage and memory use, and reachability results
 * for network printers. Field initializers fill several values when the object is created: the
 * system version from Build.VERSION.RELEASE, the device model from two AppInfoUtils constants, and
 * the device time from the clock. A fresh instance therefore reflects the moment it was built. The
 * remaining values come through setters or, for deviceInfo, through DeviceInfo.setData. The nested
 * NetTicketStateParams also stamps its own ping time when it is built.
 */
package com.talvatia.pay.saas.params;

import android.os.Build;

import com.talvatia.pay.baselibrary.bean.StorageMemoryUseInfoBean;
import com.talvatia.pay.saas.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备状态信息
 */
public class DeviceStateParams {

    /**
     * Field initializers still run, so the system version, device model, device time, flavor and
     * application id are set before any setter is called.
     */
    public DeviceStateParams() {
    }
    /**
     * 渠道标识
     */
    private String applicationFlavor = "mxai";
    /**
     * Holds a fixed default until setApplicationId overwrites it.
     */
    private String applicationId = "com.mxai.pay.saas";
    /**
     * 设备sn号
     */
    private String appSn;
    /**
     * app编号
     */
    private String appCode;
    /**
     * 登录用户id
     */
    private String cashierId;

    /**
     *app版本号
     */
    private String appVersion;
    /**
     * 系统版本号
     */
    private String systemVersion = Build.VERSION.RELEASE;

    /**
     * 设备名称和型号
     */
    private String deviceModel = AppInfoUtils.DEVICE_COMPANY + " " + AppInfoUtils.DEVICE_MODEL;


    /**
     * 设备当前时间
     */
    private long deviceTime = System.currentTimeMillis();

    /**
     * 连接的第三方api类型
     */
    private int ticketType;

    /**
     * 是否通过票据云连接可以上网
     */
    private boolean isTicketInternet;

    /**
     *以太网ip
     */
    private String ethIp;

    /**
    * 以太网是否连接
    */
    private boolean isEthConnect;

    /**
     *wifi是否连接
     */
    private boolean isWifiConnect;

    /**
     * wifi ip
     */
    private String wifiIp;

    /**
     *是否有接有usb的小票打印机
     */
    private boolean hasUsbTicket;

    /**
     *是否有接有usb的面单打印机
     */
    private boolean hasUsbLabel;

    /**
     *是否有内置小票机
     */
    private boolean hasInTicket;

    /**
     *是否有接有蓝牙的小票打印机
     */
    private boolean hasBluetoothTicket;

    /**
     *蓝牙小票地址
     */
    private String bluetoothTicketAddress = "";
    /**
     *是否有接有蓝牙的面单打印机
     */
    private boolean hasBluetoothLabel;

    /**
     *蓝牙面单地址
     */
    private String bluetoothLabelAddress = "";

    /**
     * 是否有支付宝TOUCH支付版权
     */
    private boolean hasAlipayTouchPay;

    /**
     * Has no initializer, so it stays null until setCenterHost is called.
     */
    private String centerHost;

    /**
     * 中间件是否已连接
     */
    private boolean isCenterConnect;


    /**
     * 网络打印信息
     */
    private List<NetTicketStateParams> netTicketStateParams = new ArrayList<>(12);

    /**
     * Storage and memory figures copied from a StorageMemoryUseInfoBean. Sizes are kept as longs
     * and usage rates as the strings the bean supplies, so no rate is computed here.
     */
    public static class DeviceInfo {
        //剩余占用存储大小
        public long pSdVsize;
        //总存储空间
        public long pSdTSize;
        //存储使用率
        public String pSdRate;
        //外存剩余
        public long eSdVSize;
        //外存总大小
        public long eSdTSize;
        //外存使用率
        public String eSdRate;
        //可用内存
        public long aMem;
        //总内存大小
        public long tMem;
        //内存使用率
        public String memRate;
        /**
         * Copies each figure field by field, and a null bean throws before anything is copied.
         * Data storage goes to the pSd fields, external SD to the eSd fields, and RAM to aMem,
         * tMem and memRate.
         */
        public void setData(StorageMemoryUseInfoBean bean){
            pSdTSize = bean.dataTotalSize;
            pSdVsize = bean.dataAvailableSize;
            pSdRate = bean.dataUseRate;

            eSdTSize = bean.externalSDTotalSize;
            eSdVSize = bean.externalSDAvailableSize;
            eSdRate = bean.sdUseRate;

            aMem = bean.availMem;
            tMem = bean.totalMem;
            memRate = bean.ramUseRate;
        }
    }

    /**
     * Created when the object is built so callers can call setData without a null check. Unlike
     * the other fields of the outer class, it is public and has no getter or setter.
     */
    public DeviceInfo deviceInfo = new DeviceInfo();

    /**
     *MQTT环境状态
     */
    private String mqttConnect = "";

    /**
     *离线类型
     */
    private String offlineType = "";

    /**
     *离线打印是否可用
     */
    private boolean offlineConnect = false;

    /**
     *Http请求类型
     */
    private String httpType = "";

    /**
     *局域网主机Ip
     */
    private String controllerHost = "";

    /**
     *网口打印信息
     */
    public static class NetTicketStateParams {
        /**
         * pingTime is not a parameter; its initializer sets it to the current time when the object
         * is built, so it records creation time unless setPingTime replaces it.
         */
        public NetTicketStateParams(String mac, String host, boolean pingOk) {
            this.mac = mac;
            this.host = host;
            this.pingOk = pingOk;
        }

        private String mac;
        /**
         *ping时间
         */
        private long pingTime = System.currentTimeMillis();

        /**
         *是否可达
         */
        private boolean pingOk;

        private String host;

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public long getPingTime() {
            return pingTime;
        }

        public void setPingTime(long pingTime) {
            this.pingTime = pingTime;
        }

        public boolean isPingOk() {
            return pingOk;
        }

        public void setPingOk(boolean pingOk) {
            this.pingOk = pingOk;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }
    }

    public String getAppSn() {
        return appSn;
    }

    public void setAppSn(String appSn) {
        this.appSn = appSn;
    }

    public String getCashierId() {
        return cashierId;
    }

    public void setCashierId(String cashierId) {
        this.cashierId = cashierId;
    }

    public long getDeviceTime() {
        return deviceTime;
    }

    /**
     * deviceTime is fixed at construction, so an instance reused for a later report keeps the old
     * time unless this is called.
     */
    public void setDeviceTime(long deviceTime) {
        this.deviceTime = deviceTime;
    }

    public boolean isTicketInternet() {
        return isTicketInternet;
    }

    public void setTicketInternet(boolean ticketInternet) {
        isTicketInternet = ticketInternet;
    }

    /**
     * Zero until set, since the int field has no initializer.
     */
    public int getTicketType() {
        return ticketType;
    }

    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }



    public boolean isEthConnect() {
        return isEthConnect;
    }

    public void setEthConnect(boolean ethConnect) {
        isEthConnect = ethConnect;
    }

    public String getEthIp() {
        return ethIp;
    }

    public void setEthIp(String ethIp) {
        this.ethIp = ethIp;
    }

    public boolean isWifiConnect() {
        return isWifiConnect;
    }

    public void setWifiConnect(boolean wifiConnect) {
        isWifiConnect = wifiConnect;
    }

    /**
     * Unlike the Bluetooth addresses, ethIp and wifiIp have no initializer and stay null until
     * set.
     */
    public String getWifiIp() {
        return wifiIp;
    }

    public void setWifiIp(String wifiIp) {
        this.wifiIp = wifiIp;
    }

    public boolean isHasUsbTicket() {
        return hasUsbTicket;
    }

    public void setHasUsbTicket(boolean hasUsbTicket) {
        this.hasUsbTicket = hasUsbTicket;
    }

    public boolean isHasUsbLabel() {
        return hasUsbLabel;
    }

    public void setHasUsbLabel(boolean hasUsbLabel) {
        this.hasUsbLabel = hasUsbLabel;
    }

    public boolean isHasInTicket() {
        return hasInTicket;
    }

    public void setHasInTicket(boolean hasInTicket) {
        this.hasInTicket = hasInTicket;
    }

    public boolean isHasBluetoothTicket() {
        return hasBluetoothTicket;
    }

    public void setHasBluetoothTicket(boolean hasBluetoothTicket) {
        this.hasBluetoothTicket = hasBluetoothTicket;
    }

    /**
     * Defaults to an empty string, so callers see empty rather than null when no address was
     * recorded.
     */
    public String getBluetoothTicketAddress() {
        return bluetoothTicketAddress;
    }

    public void setBluetoothTicketAddress(String bluetoothTicketAddress) {
        this.bluetoothTicketAddress = bluetoothTicketAddress;
    }

    public boolean isHasAlipayTouchPay() {
        return hasAlipayTouchPay;
    }

    public void setHasAlipayTouchPay(boolean hasAlipayTouchPay) {
        this.hasAlipayTouchPay = hasAlipayTouchPay;
    }

    /**
     * Returns the list itself rather than a copy, so callers add printer entries to this object's
     * list directly.
     */
    public List<NetTicketStateParams> getNetTicketStateParams() {
        return netTicketStateParams;
    }

    /**
     * Replaces the whole list; passing null leaves the field null, and callers of the getter then
     * receive null.
     */
    public void setNetTicketStateParams(List<NetTicketStateParams> netTicketStateParams) {
        this.netTicketStateParams = netTicketStateParams;
    }


    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public boolean isCenterConnect() {
        return isCenterConnect;
    }

    public void setCenterConnect(boolean centerConnect) {
        isCenterConnect = centerConnect;
    }

    public String getCenterHost() {
        return centerHost;
    }

    public void setCenterHost(String centerHost) {
        this.centerHost = centerHost;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * Overrides the value built at construction, which joins the two AppInfoUtils constants with a
     * single space.
     */
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    /**
     * Overrides the Build.VERSION.RELEASE value taken at construction.
     */
    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }


    public String getHttpType() {
        return httpType;
    }

    public void setHttpType(String httpType) {
        this.httpType = httpType;
    }

    /**
     * Returns the MQTT status as a string, not a boolean; it is empty until setMqttConnect is
     * called.
     */
    public String isMqttConnect() {
        return mqttConnect;
    }

    public void setMqttConnect(String mqttConnect) {
        this.mqttConnect = mqttConnect;
    }

    public String getOfflineType() {
        return offlineType;
    }

    public void setOfflineType(String offlineType) {
        this.offlineType = offlineType;
    }

    public boolean isOfflineConnect() {
        return offlineConnect;
    }

    public void setOfflineConnect(boolean offlineConnect) {
        this.offlineConnect = offlineConnect;
    }

    /**
     * Empty string by default rather than null, as are httpType, offlineType and mqttConnect.
     */
    public String getControllerHost() {
        return controllerHost;
    }

    public void setControllerHost(String controllerHost) {
        this.controllerHost = controllerHost;
    }
    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationFlavor() {
        return applicationFlavor;
    }

    public void setApplicationFlavor(String applicationFlavor) {
        this.applicationFlavor = applicationFlavor;
    }

    public boolean isHasBluetoothLabel() {
        return hasBluetoothLabel;
    }

    public void setHasBluetoothLabel(boolean hasBluetoothLabel) {
        this.hasBluetoothLabel = hasBluetoothLabel;
    }

    public String getBluetoothLabelAddress() {
        return bluetoothLabelAddress;
    }

    public void setBluetoothLabelAddress(String bluetoothLabelAddress) {
        this.bluetoothLabelAddress = bluetoothLabelAddress;
    }
}
