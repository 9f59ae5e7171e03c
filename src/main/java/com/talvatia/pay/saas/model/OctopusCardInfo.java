/*
 * Holds an Octopus card read: transaction logs, device and card ids, a type flag, a remaining
 * value in reader units, and date and time strings. Display helpers turn the type into a
 * hide-balance flag and the value into a two-decimal string.
 */
package com.talvatia.pay.saas.model;

import java.util.List;
import java.util.Locale;

public class OctopusCardInfo extends BaseModel {
    private List<OctopusRecordModel> transactionLogs;
    private String deviceId;
    private long cardId;
    private int octopusType;
    private int remainingValue;
    /**
     * date and time are only stored; no getter in the class reads them.
     */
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

    /** An octopusType of 1 keeps the balance hidden, as on the ticket. */
    public boolean isHideBalance() {
        return octopusType == 1;
    }

    /** The reader counts in tenths: 9890 shows "989.00". */
    public String getRemainingValueStr() {
        // Locale.ENGLISH keeps a dot as the decimal separator, and dividing by 10.0 rather than 10
        // keeps the tenths, so 9895 gives "989.50".
        return String.format(Locale.ENGLISH, "%.2f", remainingValue / 10.0);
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
