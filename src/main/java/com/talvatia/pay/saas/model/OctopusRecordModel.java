/*
 * Holds one purchase record with amount, date, time, machine id, merchant type and merchant names,
 * and adds display helpers. The helpers format the amount, choose a merchant name for the current
 * locale, join date and time, and match a device id against the machine id.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import com.talvatia.pay.translate.I18nUtils;

import java.util.List;
import java.util.Locale;

public class OctopusRecordModel {
    /**
     * Stored in tenths of the shown amount, as getAmountStr divides it by 10.
     */
    private int amount;             // 消费金额
    private String date;            // 日期
    private String machineId;       // 机器ID
    private List<String> spName;    // 商户名称
    private List<String> spNameLong;// 商户长名称

    private int spType;             // 商户类型
    private String time;            // 时间

    public OctopusRecordModel() {
    }

    public OctopusRecordModel(int amount, String date, String machineId, List<String> spName,
                             List<String> spNameLong, int spType, String time) {
        this.amount = amount;
        this.date = date;
        this.machineId = machineId;
        this.spName = spName;
        this.spNameLong = spNameLong;
        this.spType = spType;
        this.time = time;
    }

    // Getters and Setters
    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public List<String> getSpName() {
        return spName;
    }

    public void setSpName(List<String> spName) {
        this.spName = spName;
    }

    public List<String> getSpNameLong() {
        return spNameLong;
    }

    public void setSpNameLong(List<String> spNameLong) {
        this.spNameLong = spNameLong;
    }

    public int getSpType() {
        return spType;
    }

    public void setSpType(int spType) {
        this.spType = spType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    // 辅助方法

    /**
     * 获取格式化的金额字符串 (金额除以10，保留两位小数)
     */
    public String getAmountStr() {
        // Locale.ENGLISH keeps '.' as the decimal point. For example, 1234 becomes "123.40" and 5
        // becomes "0.50".
        return String.format(Locale.ENGLISH, "%.2f", amount / 10.0);
    }

    /**
     * 获取商户名称显示文本 (根据语言环境动态选择)
     */
    public String getSpNameDisplay() {
        if (spName == null || spName.isEmpty()) {
            return "";
        }

        // 根据语言环境选择显示名称：中文取下标1，其他取下标0
        boolean isChinese = I18nUtils.isChineseLocale();
        // Index 1 is used for Chinese locales and index 0 for all others.
        int index = isChinese ? 1 : 0;

        // The size check avoids an out-of-range read; for example, a one-name list under a Chinese
        // locale falls through to the loop below.
        if (spName.size() > index && !TextUtils.isEmpty(spName.get(index))) {
            return spName.get(index);
        }

        // 如果对应语言的名称为空，返回非空的第一个名称
        for (String name : spName) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }

        return "";
    }

    /**
     * 获取日期时间组合字符串
     */
    public String getDateTimeStr() {
        String dateStr = date != null ? date : "";
        String timeStr = time != null ? time : "";
        // Null parts become "", so a record with neither date nor time gives a single space.
        return dateStr + " " + timeStr;
    }

    /**
     * 判断是否为同一设备 (比较机器ID后4位)
     */
    public boolean isSameDevice(String deviceId) {
        if (TextUtils.isEmpty(machineId) || TextUtils.isEmpty(deviceId)) {
            return false;
        }

        String thisMachineId = machineId.trim();
        String otherDeviceId = deviceId.trim();

        // After trimming, the machine id must be exactly 4 characters and the device id at least
        // 4, or the result is false.
        if (thisMachineId.length() != 4 || otherDeviceId.length() < 4) {
            return false;
        }

        // Since the machine id is exactly 4 characters here, thisLast4 is the whole machine id.
        String thisLast4 = thisMachineId.substring(thisMachineId.length() - 4);
        String otherLast4 = otherDeviceId.substring(otherDeviceId.length() - 4);

        // Case is ignored; for example, machine id "A1b2" matches device id "XYZa1B2".
        return thisLast4.equalsIgnoreCase(otherLast4);
    }
}
