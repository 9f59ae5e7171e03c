/*
 * Getters and setters for twelve settings of the printer's Wi-Fi: a mode selector, four access
 * point fields and seven station fields. The class does no checking or conversion of its own.
 */
package com.allavio.udplibrary.data;

/**
 * The printer's Wi-Fi settings. An empty model puts the printer in access point mode (its own AP
 * name, IP, encryption and password); any other model in station mode (the network's name, DHCP or
 * fixed IP, gateway and netmask, encryption and password).
 */
public class WifiModel {
    /**
     * Every string field starts empty rather than null. Setters store their argument unchecked,
     * null included, so a reader cannot assume a value is non-null after a set.
     */
    private String model = "";
    private String apName = "";
    private String apIP = "";
    /**
     * Encryption modes are held as names. ByteUtil.getStaEncryptionIndex can map a name to its
     * index in PrinterKey.EncryptionMode ignoring case: e.g. wpa2-psk gives 3, and an unknown name
     * gives 0.
     */
    private String apEncryptionMode = "";
    private String apPassword = "";
    private String staName = "";
    /**
     * Defaults to true. staIP, staGateway and staNetmask give a fixed address, and
     * ByteUtil.ipToBytes turns each into four bytes only when it is a dotted IPv4 string.
     */
    private boolean dhcp = true;
    private String staIP = "";
    private String staGateway = "";
    private String staNetmask = "";
    private String staEncryptionMode = "";
    private String staPassword = "";

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getApName() {
        return apName;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public String getApIP() {
        return apIP;
    }

    public void setApIP(String apIP) {
        this.apIP = apIP;
    }

    public String getApEncryptionMode() {
        return apEncryptionMode;
    }

    public void setApEncryptionMode(String apEncryptionMode) {
        this.apEncryptionMode = apEncryptionMode;
    }

    public String getApPassword() {
        return apPassword;
    }

    public void setApPassword(String apPassword) {
        this.apPassword = apPassword;
    }

    public String getStaName() {
        return staName;
    }

    public void setStaName(String staName) {
        this.staName = staName;
    }

    public boolean isDhcp() {
        return dhcp;
    }

    public void setDhcp(boolean dhcp) {
        this.dhcp = dhcp;
    }

    public String getStaIP() {
        return staIP;
    }

    public void setStaIP(String staIP) {
        this.staIP = staIP;
    }

    public String getStaGateway() {
        return staGateway;
    }

    public void setStaGateway(String staGateway) {
        this.staGateway = staGateway;
    }

    public String getStaNetmask() {
        return staNetmask;
    }

    public void setStaNetmask(String staNetmask) {
        this.staNetmask = staNetmask;
    }

    public String getStaEncryptionMode() {
        return staEncryptionMode;
    }

    public void setStaEncryptionMode(String staEncryptionMode) {
        this.staEncryptionMode = staEncryptionMode;
    }

    public String getStaPassword() {
        return staPassword;
    }

    public void setStaPassword(String staPassword) {
        this.staPassword = staPassword;
    }
}
