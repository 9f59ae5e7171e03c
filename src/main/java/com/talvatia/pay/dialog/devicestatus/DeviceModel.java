/*
 * Holds one row of a device-status list: a key fixed at construction, plus a connection flag,
 * description text and action label that can be changed at any time.
 */
package com.talvatia.pay.dialog.devicestatus;

/**
 * 设备状态列表的一行
 */
public class DeviceModel {

    /**
     * 行的标识，0 为无操作的行
     */
    private final int key;
    private boolean connected;
    private CharSequence description;
    private String actionText;

    /**
     * Rows built this way get key 0.
     */
    public DeviceModel() {
        this(0);
    }

    public DeviceModel(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public CharSequence getDescription() {
        return description;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }
}
