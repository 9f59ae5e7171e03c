/*
 * Plain holder of device strings with a getter and a setter for each field and no checks of any
 * kind, so every field starts as null and accepts any value, null or empty included.
 */
package com.alipay.iotsdk.main.device.api.model;

/**
 * The device's hardware identity and its IoT profile values, as DeviceManager collects them.
 */
public class DeviceDataModel {
    /**
     * Every field is a String, so ids and MAC texts keep leading zeros, separators and case
     * exactly as they were set.
     */
    private String btMac;
    private String cameraId;
    private String cpuId;
    private String dataDetails;
    private String dc;
    private String dt;
    private String flashId;
    /**
     * Kept as text, not a number, so an IMEI with a leading zero or non-digit characters is stored
     * unchanged.
     */
    private String imei;
    private String iotHwId;
    private String itemId;
    private String osVersion;
    private String productMode;
    private String reserve;
    /**
     * The serial number is stored as given, without trimming or upper-casing.
     */
    private String sn;
    private String supplierId;
    private String wifiMac;

    public String getBtMac() {
        return btMac;
    }

    public void setBtMac(String btMac) {
        this.btMac = btMac;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getCpuId() {
        return cpuId;
    }

    public void setCpuId(String cpuId) {
        this.cpuId = cpuId;
    }

    public String getDataDetails() {
        return dataDetails;
    }

    public void setDataDetails(String dataDetails) {
        this.dataDetails = dataDetails;
    }

    public String getDc() {
        return dc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getFlashId() {
        return flashId;
    }

    public void setFlashId(String flashId) {
        this.flashId = flashId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIotHwId() {
        return iotHwId;
    }

    public void setIotHwId(String iotHwId) {
        this.iotHwId = iotHwId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getProductMode() {
        return productMode;
    }

    public void setProductMode(String productMode) {
        this.productMode = productMode;
    }

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }
}
