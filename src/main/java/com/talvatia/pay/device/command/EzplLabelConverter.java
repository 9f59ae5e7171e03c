/*
 * Detects EZPL bytes with one linear scan and no other parsing.
 */
package com.talvatia.pay.device.command;

/**
 * Godex EZPL 指令
 */
public class EzplLabelConverter {

    /**
     * 是否为 EZPL 指令：以 "^" 设置开头，含开始标签 "^L"
     */
    public static boolean isEzplCommand(byte[] cmd) {
        if (cmd == null || cmd.length < 2 || cmd[0] != '^') {
            return false;
        }
        // The scan starts at index 0, so data that opens with "^L" already counts.
        for (int i = 0; i + 1 < cmd.length; i++) {
            if (cmd[i] == '^' && cmd[i + 1] == 'L') {
                return true;
            }
        }
        return false;
    }
}
