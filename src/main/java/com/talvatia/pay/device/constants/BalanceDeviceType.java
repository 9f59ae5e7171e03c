/*
 * Lists the scale protocols with their stored codes, and maps a stored code back to a protocol.
 */
package com.talvatia.pay.device.constants;

/**
 * 电子秤的通讯协议
 */
public enum BalanceDeviceType {
    /**
     * 连续发送重量的串口秤（ASCII 重量帧）
     */
    SERIAL("00"),
    /**
     * 大华条码秤
     */
    DAHUA("01"),
    /**
     * 托利多
     */
    TOLEDO("02");

    private final String typeStr;

    BalanceDeviceType(String typeStr) {
        this.typeStr = typeStr;
    }

    public String getTypeStr() {
        return typeStr;
    }

    /**
     * 未知编号为串口秤
     */
    public static BalanceDeviceType getBalanceDeviceType(String typeStr) {
        // Scans the constants in declaration order. A null or unrecognised code matches none of
        // them and falls through to SERIAL, so "03" gives SERIAL.
        for (BalanceDeviceType type : values()) {
            if (type.typeStr.equals(typeStr)) {
                return type;
            }
        }
        return SERIAL;
    }
}
