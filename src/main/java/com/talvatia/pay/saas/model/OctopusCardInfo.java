package com.talvatia.pay.saas.model;

import java.util.List;

public class OctopusCardInfo extends BaseModel {
    private List<OctopusRecordModel> transactionLogs;
    private String deviceId;
    private long cardId;
    private boolean hideBalance;
    private String remainingValueStr;
    private int octopusType;
    private int remainingValue;
    private String date;
    private String time;

    public List<OctopusRecordModel> getTransactionLogs() {
        return transactionLogs;
    }

    public void setTransactionLogs(List<OctopusRecordModel> transactionLogs) {
        this.transactionLogs = transactionLogs;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public boolean isHideBalance() {
        return hideBalance;
    }

    public String getRemainingValueStr() {
        return remainingValueStr;
    }

    public void setOctopusType(int octopusType) {
        this.octopusType = octopusType;
    }

    public void setRemainingValue(int remainingValue) {
        this.remainingValue = remainingValue;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
