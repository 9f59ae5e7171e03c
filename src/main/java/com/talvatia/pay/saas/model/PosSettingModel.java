/*
 * Holds connection and payment settings: network address, port and API key; serial path and baud
 * rate; account and password; environment type, pay method and payment ids; and extra parameters
 * as text. Most fields are public, so they can be written directly as well as through the setters.
 * Some fields, such as needSaveConfig and id, have no accessors at all. The class contains no
 * logic, so any checking of these values happens where they are used.
 */
package com.talvatia.pay.saas.model;

public class PosSettingModel extends BaseModel {
    public String ip;
    public int port;
    public String apiKey;
    private String account;
    private String password;
    public String serialPath;
    /**
     * Kept as text; getBaudRate returns it unparsed.
     */
    private String baudRate;
    public int envType;
    public String payMethod;
    public String payId;
    public String thirdPayId;
    public boolean needSaveConfig;
    /**
     * Free text that nothing in this class parses.
     */
    public String otherParams;
    /**
     * Starts at 100 and has no setter, so getTestAmt returns 100 unless the field is filled
     * without the accessors.
     */
    private long testAmt = 100;
    public long id;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSerialPath() {
        return serialPath;
    }

    public void setSerialPath(String serialPath) {
        this.serialPath = serialPath;
    }

    public String getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(String baudRate) {
        this.baudRate = baudRate;
    }

    public int getEnvType() {
        return envType;
    }

    public void setEnvType(int envType) {
        this.envType = envType;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setThirdPayId(String thirdPayId) {
        this.thirdPayId = thirdPayId;
    }

    public void setOtherParams(String otherParams) {
        this.otherParams = otherParams;
    }

    public long getTestAmt() {
        return testAmt;
    }
}
